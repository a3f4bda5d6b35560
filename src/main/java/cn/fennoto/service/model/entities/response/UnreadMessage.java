package cn.fennoto.service.model.entities.response;

/**
 * The number of unread messages of the member.
 */
public class UnreadMessage {
    /**
     * A missing key reads as 0, the same as no unread messages.
     */
    private int UnreadCount;

    public int getUnreadCount() {
        return UnreadCount;
    }
}
