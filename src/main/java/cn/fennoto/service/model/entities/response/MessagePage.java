package cn.fennoto.service.model.entities.response;

import java.util.List;

/**
 * One page of messages and the total of the category.
 */
public class MessagePage {
    /**
     * Compare TotalCount with the messages loaded so far to tell whether another page remains.
     */
    private int TotalCount;
    private List<MessageBean> Messages;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<MessageBean> getMessages() {
        return Messages;
    }
}
