package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.Cash;

/**
 * 钱包余额
 */
public interface CashCallBack {
    void walletCash(Cash cash);

    void getCashError(String error);

    void cancelNetCash();
}
