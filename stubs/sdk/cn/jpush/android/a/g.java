package cn.jpush.android.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stand-in for the JPush SDK's location helper, which cannot be had here: it asks
 * LocationManager for the GPS and network providers and keeps the newest fix.
 */
public class g {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager manager;
    private volatile Location last;

    // All four methods are written out, as devices before API 30 have no defaults for them.
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            keep(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public g(Context context) {
        manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest known location as "latitude,longitude", or "" when none. */
    public String d() {
        Location location = newest();
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    /** Whether the GPS or network provider is enabled. */
    public boolean a() {
        if (manager == null) {
            return false;
        }
        for (String provider : PROVIDERS) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    return true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Treated as not enabled.
            }
        }
        return false;
    }

    /** Asks each enabled provider for updates, delivered on the main thread. */
    public void b() {
        if (manager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, listener,
                            Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: no updates from it.
            }
        }
    }

    /** The time of the newest fix in epoch milliseconds, or 0 when none. */
    public long e() {
        Location location = newest();
        return location == null ? 0L : location.getTime();
    }

    /** Stops the updates asked for by b(). */
    public void c() {
        if (manager == null) {
            return;
        }
        try {
            manager.removeUpdates(listener);
        } catch (SecurityException e) {
            // Nothing was asked for without the permission.
        }
    }

    private Location newest() {
        if (manager != null) {
            for (String provider : PROVIDERS) {
                try {
                    keep(manager.getLastKnownLocation(provider));
                } catch (SecurityException | IllegalArgumentException e) {
                    // No permission or no such provider: nothing known from it.
                }
            }
        }
        return last;
    }

    private synchronized void keep(Location location) {
        if (location != null && (last == null || location.getTime() > last.getTime())) {
            last = location;
        }
    }
}
