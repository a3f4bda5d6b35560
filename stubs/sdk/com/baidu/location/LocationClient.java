package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client, which cannot be had here: it asks no device or
 * server. start() posts on the main looper, a second later as a fix takes, a report built from a
 * setting: a failure set by setFailure, else the city set by setLocation or, when none is set, by the system property
 * cn.fennoto.service.location (e.g. "深圳市"). A city is reported as TypeNetWorkLocation (the city
 * only when the option asks for the address); no city as TypeCriteriaException with a null city.
 * With a scan span of 1000 ms or more it reports again each span until stopped.
 */
public class LocationClient {

    private static final String PROPERTY = "cn.fennoto.service.location";
    private static final long FIX_MILLIS = 1000;

    private static volatile String city;
    private static volatile int failure;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = current(option.needAddress);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /**
     * For tests: the city later reports give; it holds until changed, and null lets the system
     * property answer again.
     */
    public static void setLocation(String city) {
        LocationClient.city = city;
    }

    /**
     * For tests: a failure type later reports give instead of a city, e.g.
     * BDLocation.TypeServerError or TypeNetWorkException; it holds until changed, and 0 clears it.
     */
    public static void setFailure(int locType) {
        failure = locType;
    }

    /** Adds a listener; one already added is not added again. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener. */
    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** The options for later reports; null keeps the current ones. */
    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Starts and posts a report for a second later; does nothing when already started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(report, FIX_MILLIS);
    }

    /** Stops; a report not yet delivered is dropped. */
    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** Whether started and not stopped since. */
    public boolean isStarted() {
        return started;
    }

    private static BDLocation current(boolean needAddress) {
        if (failure != 0) {
            return new BDLocation(failure, null);
        }
        String name = city;
        if (name == null || name.trim().isEmpty()) {
            name = System.getProperty(PROPERTY, "");
        }
        if (name.trim().isEmpty()) {
            return new BDLocation(BDLocation.TypeCriteriaException, null);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, needAddress ? name.trim() : null);
    }
}
