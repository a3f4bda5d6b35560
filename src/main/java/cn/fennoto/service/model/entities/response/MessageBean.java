/*
 * Holds a message row that also carries the order data needed to open the order it refers to, and
 * that can be parcelled to another component. The Parcel constructor and writeToParcel list the
 * same eleven fields in the same order, so a new field must go in at the same place in both.
 * Values copied through a Parcel are separate objects, so changes made to one copy never reach the
 * other.
 */
package cn.fennoto.service.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system or order message; the order fields are set for order messages, Exist 0 when the
 * order is gone.
 */
public class MessageBean implements Parcelable {
    private String Id;
    private String Title;
    private String Content;
    private String CreateTime;
    /**
     * The only boolean field; it crosses the Parcel as a byte.
     */
    private boolean HasRead;
    private int Exist;
    private String OrderId;
    /**
     * This and the int fields after it default to 0 when never set, so a 0 cannot be told apart
     * from a missing value.
     */
    private int OrderStatus;
    private int OrdersType;
    private int Additional;
    private int IsDetection;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public boolean isHasRead() {
        return HasRead;
    }

    /**
     * Changes only this object; any copy already parcelled elsewhere keeps its old value.
     */
    public void setHasRead(boolean HasRead) {
        this.HasRead = HasRead;
    }

    public int getExist() {
        return Exist;
    }

    public void setExist(int Exist) {
        this.Exist = Exist;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public int getOrdersType() {
        return OrdersType;
    }

    public void setOrdersType(int OrdersType) {
        this.OrdersType = OrdersType;
    }

    public int getAdditional() {
        return Additional;
    }

    public void setAdditional(int Additional) {
        this.Additional = Additional;
    }

    public int getIsDetection() {
        return IsDetection;
    }

    public void setIsDetection(int IsDetection) {
        this.IsDetection = IsDetection;
    }

    public MessageBean() {
    }

    /**
     * Reading must follow the write order exactly: four strings, a byte, an int, a string, then
     * four ints.
     */
    protected MessageBean(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Content = in.readString();
        this.CreateTime = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        this.HasRead = in.readByte() != 0;
        this.Exist = in.readInt();
        this.OrderId = in.readString();
        this.OrderStatus = in.readInt();
        this.OrdersType = in.readInt();
        this.Additional = in.readInt();
        this.IsDetection = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(CreateTime);
        dest.writeByte((byte) (HasRead ? 1 : 0));
        dest.writeInt(Exist);
        dest.writeString(OrderId);
        dest.writeInt(OrderStatus);
        dest.writeInt(OrdersType);
        dest.writeInt(Additional);
        dest.writeInt(IsDetection);
    }

    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
