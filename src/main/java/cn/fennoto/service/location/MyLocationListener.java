/*
 * Receives location fixes from the Baidu location SDK and turns each one into either a city name
 * or a Chinese error message for the single callback given at construction. onReceiveLocation
 * switches on the fix's type code. GPS, network and offline fixes report getCity(), three failure
 * codes report fixed messages, and any other code is dropped without a callback.
 */
package cn.fennoto.service.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListener implements BDLocationListener {

    /**
     * Callback passed to the constructor; every result and error from onReceiveLocation goes to
     * it.
     */
    private OnLocationResultListener locationResultListener;

    public interface OnLocationResultListener {
        /**
         * @param location
         * 成功之后返回的内容
         */
        void locationResult(String location);

        /**
         * @param error
         * 失败之后的内容
         */
        void locationError(String error);
    }

    public MyLocationListener(OnLocationResultListener locationResultListener) {
        this.locationResultListener = locationResultListener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored and neither callback runs.
        if (location == null)
            return;
        switch (location.getLocType()) {
            case BDLocation.TypeGpsLocation:
                locationResultListener.locationResult(location.getCity());
                break;
            case BDLocation.TypeNetWorkLocation:
                locationResultListener.locationResult(location.getCity());
                break;
            case BDLocation.TypeServerError:
                locationResultListener.locationError("定位失败");
                break;
            case BDLocation.TypeCriteriaException:
                locationResultListener.locationError("无法定位");
                break;
            case BDLocation.TypeNetWorkException:
                locationResultListener.locationError("请检查网络是否通畅");
                break;
            case BDLocation.TypeOffLineLocation:
                locationResultListener.locationResult(location.getCity());
                break;
            // Any other type code produces no callback at all.
            default:
                break;
        }
    }
}
