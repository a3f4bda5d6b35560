package cn.fennoto.service.feature.RxCallback;

/**
 * 退出登录结果
 */
public interface LogOutCallBack {
    void logOutSuccess();

    void logOutError(String error);

    void cancelLogOutNet();
}
