package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.Order;

/**
 * 工单详情、完成与取消
 */
public interface OperationOrderCallBack {
    void cancelNet(int tag);

    void completOrderSuccess();

    void completOrderError(String error);

    void cancelOrderSuccess();

    void cancelOrderError(String error);

    void orderDetailSuccess(Order order);

    void orderDetailError(String error);
}
