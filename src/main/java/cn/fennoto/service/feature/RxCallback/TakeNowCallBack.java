package cn.fennoto.service.feature.RxCallback;

/**
 * 提现结果
 */
public interface TakeNowCallBack {
    void takeNowSuccess();

    void takeNowError(String error);

    void cancelTakeNet();
}
