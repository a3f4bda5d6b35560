package cn.fennoto.service.feature.RxCallback;

/**
 * 完善信息结果
 */
public interface UpdateCallBack {
    void onUpdateError(String error);

    void onUpdateSuccess();

    void onNetCancel();
}
