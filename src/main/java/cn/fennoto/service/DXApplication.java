package cn.fennoto.service;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: registers the device with the push service, whose id goes with each login,
 * and the app with WeChat, which pays commissions.
 */
public class DXApplication extends Application {

    /**
     * The app's WeChat account.
     */
    public static final String WX_APP_ID = "wx8f3c2a1b9d7e6f50";
    public static IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxapi.registerApp(WX_APP_ID);
    }
}
