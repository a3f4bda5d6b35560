package cn.fennoto.service.feature.RxCallback;

import cn.fennoto.service.model.entities.response.UnreadMessage;

/**
 * 未读消息数
 */
public interface UnreadMessageCallBack {
    void unReadMessageSuccess(UnreadMessage unreadMessage);

    void unReadMessageError(String error);
}
