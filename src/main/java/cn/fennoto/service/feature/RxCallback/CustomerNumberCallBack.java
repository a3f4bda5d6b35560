package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.CustomerNumber;

/**
 * 客服电话
 */
public interface CustomerNumberCallBack {
    void onCusomerError(String error);

    void onCusomerSuccess(CustomerNumber customerNumber);

    void onCancelNet();
}
