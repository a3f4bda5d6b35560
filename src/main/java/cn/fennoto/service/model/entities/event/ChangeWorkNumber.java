/*
 * Event object carrying two order counts and an order type string; the constructor copies all
 * three into public fields.
 */
package cn.fennoto.service.model.entities.event;

public class ChangeWorkNumber {
    public int ToFeedbackCount;
    public int ServiceingCount;
    public String orderType;

    public ChangeWorkNumber(int ToFeedbackCount, int serviceingCount, String orderType) {
        this.ToFeedbackCount = ToFeedbackCount;
        ServiceingCount = serviceingCount;
        this.orderType = orderType;
    }
}
