package cn.fennoto.service.feature.RxCallback;

/**
 * 重置登录密码结果
 */
public interface ForgetPwdCallBack {
    void onUpdatePwdError(String error);

    void onUpdatePwdSuccess();

    void onNetCancel();
}
