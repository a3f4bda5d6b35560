/*
 * Reports unread counts for system and order messages, together with the latest message of each
 * kind as a MessageBean.
 */
package cn.fennoto.service.model.entities.response;

public class NewMessage {
    /**
     * Counts are plain ints and default to 0 when never set.
     */
    private int UnreadSystemCount;
    private int UnreadOrderCount;
    /**
     * Message beans stay null until set, so callers should check them before use.
     */
    private MessageBean SystemMessage;
    private MessageBean OrderMessage;

    public int getUnreadSystemCount() {
        return UnreadSystemCount;
    }

    public void setUnreadSystemCount(int unreadSystemCount) {
        UnreadSystemCount = unreadSystemCount;
    }

    public int getUnreadOrderCount() {
        return UnreadOrderCount;
    }

    public void setUnreadOrderCount(int unreadOrderCount) {
        UnreadOrderCount = unreadOrderCount;
    }

    public MessageBean getSystemMessage() {
        return SystemMessage;
    }

    public void setSystemMessage(MessageBean systemMessage) {
        SystemMessage = systemMessage;
    }

    public MessageBean getOrderMessage() {
        return OrderMessage;
    }

    public void setOrderMessage(MessageBean orderMessage) {
        OrderMessage = orderMessage;
    }
}
