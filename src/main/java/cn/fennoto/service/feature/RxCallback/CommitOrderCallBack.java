package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.MechanicOrder;

/**
 * 接单与订单佣金
 */
public interface CommitOrderCallBack {
    void onCommitError(String error);

    void onCommitSuccess();

    void onMechanicOrder(MechanicOrder mechanicOrder);

    void onMechanicError(String error);

    void onCancelNet();
}
