package cn.fennoto.service.feature.RxCallback;

/**
 * 设置支付密码结果
 */
public interface PayPwdCallBack {
    void updatePayPwdSuccess();

    void updatePayPwdError(String error);

    void cancelUdPayPwdNet();
}
