package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.PageSingleOrder;

/**
 * 订单收支记录
 */
public interface PageSingleOrderCallBack {
    void pageSuccess(PageSingleOrder pageSingleOrder);

    void pageError(String error);

    void cancelPageNet();
}
