package cn.fennoto.service;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: registers the device with the push service, whose id goes with each login.
 */
public class DXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
    }
}
