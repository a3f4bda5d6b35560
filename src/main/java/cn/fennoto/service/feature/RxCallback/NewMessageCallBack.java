package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.NewMessage;

/**
 * 最新消息
 */
public interface NewMessageCallBack {
    void NewMessageSuccess(NewMessage newMessage);

    void NewMessageError(String error);
}
