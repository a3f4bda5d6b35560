package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.Statistical;

/**
 * 账户统计
 */
public interface StatisticalCallBack {
    void StatisticalSuccess(Statistical statistical);

    void StatisticalError(String error);

    void cancelNetStatistical();
}
