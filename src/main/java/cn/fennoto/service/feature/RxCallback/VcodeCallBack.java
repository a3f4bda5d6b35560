package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.Vcode;

/**
 * 短信验证码结果
 */
public interface VcodeCallBack {
    void VcodeError(String error);

    void VcodeSuccess(Vcode vcode);

    void CancelVcode();
}
