package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.UserInfo;

/**
 * 登录结果
 */
public interface LoginCallBack {
    void onLoginError(String error);

    void onLoginSuccess(UserInfo userInfo);

    void onNetCancel();
}
