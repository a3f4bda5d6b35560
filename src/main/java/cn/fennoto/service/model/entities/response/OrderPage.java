/*
 * Parcelable page of orders: a total count, two status counts and a list of Order objects.
 * writeToParcel writes totalCount, then the orders list, then the two counts, and the Parcel
 * constructor reads them back in that same order. The field declaration order differs, so any new
 * field must be added at the same position in both methods.
 */
package cn.fennoto.service.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderPage implements Parcelable {
    /**
     * totalCount : 22
     * orders : []
     */

    private int totalCount;
    private int ToFeedbackCount;
    private int ServiceingCount;
    private List<Order> orders;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getToFeedbackCount() {
        return ToFeedbackCount;
    }

    public void setToFeedbackCount(int toFeedbackCount) {
        ToFeedbackCount = toFeedbackCount;
    }

    public int getServiceingCount() {
        return ServiceingCount;
    }

    public void setServiceingCount(int serviceingCount) {
        ServiceingCount = serviceingCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
        // Writing the typed list requires Order to be Parcelable; a null list comes back as null.
        dest.writeTypedList(this.orders);
        dest.writeInt(this.ToFeedbackCount);
        dest.writeInt(this.ServiceingCount);
    }

    public OrderPage() {
    }

    protected OrderPage(Parcel in) {
        this.totalCount = in.readInt();
        // Order.CREATOR rebuilds each element of the list.
        this.orders = in.createTypedArrayList(Order.CREATOR);
        this.ToFeedbackCount = in.readInt();
        this.ServiceingCount = in.readInt();
    }

    /**
     * Android finds this field by name to recreate pages, for example when one is passed through
     * an Intent.
     */
    public static final Parcelable.Creator<OrderPage> CREATOR = new Parcelable.Creator<OrderPage>() {
        @Override
        public OrderPage createFromParcel(Parcel source) {
            return new OrderPage(source);
        }

        @Override
        public OrderPage[] newArray(int size) {
            return new OrderPage[size];
        }
    };
}
