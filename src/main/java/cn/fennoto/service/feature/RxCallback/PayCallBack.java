package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.Pay;

/**
 * 支付佣金结果
 */
public interface PayCallBack {
    void wxPaySuccess(Pay pay);

    void wxPayError(String error);

    void zfbPaySuceess(String result);

    void zfbPayError(String error);

    void balanceSuccess();

    void balanceError(String error);

    void cancelpayNet();
}
