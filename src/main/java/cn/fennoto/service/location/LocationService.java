/*
 * Wraps one Baidu LocationClient that callers drive in order: register a listener, start, then
 * stop and unregister when done. Building the client on the application context keeps it from
 * holding on to whichever screen created the service.
 */
package cn.fennoto.service.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The device's location through Baidu's LocationClient; the address is asked for, since the
 * listeners read the city.
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Without this option the fixes the listeners receive would carry no address part.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
