package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.OrderPage;

/**
 * 订单列表
 */
public interface OrderCallBack {
    void onQueryError(String error);

    void onQuerySuccess(OrderPage orderPage);

    void onNetCancel();
}
