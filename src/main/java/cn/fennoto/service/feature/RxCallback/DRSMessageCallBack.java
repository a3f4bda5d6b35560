package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.MessagePage;

/**
 * 消息的已读、删除与分页
 */
public interface DRSMessageCallBack {
    void readMessageSuccess(boolean success);

    void readMessageError(String error);

    void delMessageSuccess(boolean success);

    void delMessageError(String error);

    void pageMessageSuccess(MessagePage messagePage);

    void pageMessageError(String error);

    void cancelNet(int tag);
}
