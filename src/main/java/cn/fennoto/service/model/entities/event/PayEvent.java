/*
 * Event holding an int pay code and a string tag.
 */
package cn.fennoto.service.model.entities.event;

public class PayEvent {
    public int payCode;
    public String tag;

    public PayEvent(int payCode, String tag) {
        this.payCode = payCode;
        this.tag = tag;
    }
}
