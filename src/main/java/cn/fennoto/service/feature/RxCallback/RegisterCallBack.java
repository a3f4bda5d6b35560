package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.RegistResponse;

/**
 * 注册结果
 */
public interface RegisterCallBack {
    void onRegisterError(String error);

    void onRegisterSuccess(RegistResponse response);

    void onNetCancelRegister();
}
