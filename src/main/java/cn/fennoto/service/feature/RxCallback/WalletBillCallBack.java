package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.PageWalletBill;

/**
 * 提现记录
 */
public interface WalletBillCallBack {
    void walletBillSuccess(PageWalletBill pageWalletBill);

    void walletBillError(String error);

    void cancelWalletNet();
}
