package cn.fennoto.service.feature.RxCallback;

/**
 * 修改个人信息结果
 */
public interface PersonUpdateCallBack {
    void onUpdateError(String error);

    void onUpdateSuccess();

    void onNetCancel();
}
