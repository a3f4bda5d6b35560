/*
 * Represents one order with 39 fields: text and amounts as strings, flags and type codes as ints,
 * one Avatar image and a list of Avatar photos. Besides getters and setters, it implements
 * Parcelable so that a whole order, including its images, can be passed between Android
 * components. writeToParcel and the Parcel constructor must visit the fields in exactly the same
 * order, with matching write and read calls, because a Parcel stores values by position, not by
 * name. OrderPage relies on the CREATOR here to rebuild its list of orders.
 */
package cn.fennoto.service.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Fields are private and reached only through the accessors below; Parcelable needs the
 * describeContents, writeToParcel and CREATOR members further down.
 */
public class Order implements Parcelable {

    /**
     * Id : 12333
     * ReleaseName : 张三
     * IsUrgent : 1
     * Demand : 怎么办？
     * Address : 北京市门头沟区部队
     * CategoriesName : 电器
     * CreationTime : 2016-6-12 20:18
     * Amount : 23
     * OrderImage : []
     * ServiceType : 0
     * OrderStatus : 0
     * OrdersType : 1
     * Type : 1
     * RecipientTime : 2016-6-12 20:18
     * OrderNumber : 123456789
     * DoorTime : 2016-6-12 20:18
     * Contacts : 张三
     * PhoneNumber :
     * IsAccessories : 0
     * AccessoriesSource : 0
     * AccessoriesMessage :
     * Courier :
     * Logistics :
     * Feedback :
     * Note :
     * Additional : 0
     * OldOrderId :
     * OldorderNumber :
     * OrderPhoto : []
     * InClass : 年中类
     * SmallClass : 小类
     * Description :
     * PayCommission : 3
     * IsDetection : 0
     * VideoUrl :
     * AccessoriesFee : 0
     * DetectCost: 300
     * CategoriesId : 1
     * InClassId : 1-01
     */

    private String Id;
    private String ReleaseName;
    /**
     * IsUrgent and the other Is- and type fields are ints. The sample values above are 0 or 1, but
     * no range is checked anywhere in this class.
     */
    private int IsUrgent;
    private String Demand;
    private String Address;
    private String CategoriesName;
    private String CreationTime;
    /**
     * Amount, like PayCommission, AccessoriesFee and DetectCost, is a String even though the
     * sample values are numbers, so callers parse it before arithmetic.
     */
    private String Amount;
    /**
     * OrderImage is a single Avatar, while OrderPhoto at the end holds a list; both are parceled
     * through Avatar's Parcelable support.
     */
    private Avatar OrderImage;
    private int ServiceType;
    private int OrderStatus;
    private int OrdersType;
    /**
     * Type, OrdersType and ServiceType are three separate int codes, and nothing here checks them
     * against one another.
     */
    private int Type;
    private String RecipientTime;
    private String OrderNumber;
    private String DoorTime;
    private String Contacts;
    private String PhoneNumber;
    private int IsAccessories;
    private int AccessoriesSource;
    private String AccessoriesMessage;
    private String Courier;
    private String Logistics;
    private String Feedback;
    private String Note;
    private int Additional;
    /**
     * OldOrderId and OldorderNumber differ in case, and the accessors keep that spelling, as in
     * getOldorderNumber.
     */
    private String OldOrderId;
    private String OldorderNumber;
    private String InClass;
    private String SmallClass;
    private String Description;
    /**
     * This PayCommission is separate from the one in MechanicOrder; nothing links the two.
     */
    private String PayCommission;
    private int IsDetection;
    private String VideoUrl;
    private String AccessoriesFee;
    private String DetectCost;
    private String CategoriesId;
    private String InClassId;
    /**
     * Declared last but written to the parcel right after OldorderNumber. The parcel order, not
     * the declaration order, is what writeToParcel and the Parcel constructor must agree on.
     */
    private List<Avatar> OrderPhoto;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getReleaseName() {
        return ReleaseName;
    }

    public void setReleaseName(String ReleaseName) {
        this.ReleaseName = ReleaseName;
    }

    /**
     * Returns the raw int; no conversion to boolean happens here.
     */
    public int getIsUrgent() {
        return IsUrgent;
    }

    public void setIsUrgent(int IsUrgent) {
        this.IsUrgent = IsUrgent;
    }

    public String getDemand() {
        return Demand;
    }

    public void setDemand(String Demand) {
        this.Demand = Demand;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getCategoriesName() {
        return CategoriesName;
    }

    public void setCategoriesName(String CategoriesName) {
        this.CategoriesName = CategoriesName;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    /**
     * Returns the amount text unparsed; an order whose amount was never set gives null.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    /**
     * Returns the stored Avatar itself, so changes made through it show up in this order.
     */
    public Avatar getOrderImage() {
        return OrderImage;
    }

    public void setOrderImage(Avatar orderImage) {
        OrderImage = orderImage;
    }

    public int getServiceType() {
        return ServiceType;
    }

    public void setServiceType(int ServiceType) {
        this.ServiceType = ServiceType;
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

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getRecipientTime() {
        return RecipientTime;
    }

    public void setRecipientTime(String RecipientTime) {
        this.RecipientTime = RecipientTime;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getDoorTime() {
        return DoorTime;
    }

    public void setDoorTime(String DoorTime) {
        this.DoorTime = DoorTime;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String Contacts) {
        this.Contacts = Contacts;
    }

    /**
     * The phone number is plain text with no format check.
     */
    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public int getIsAccessories() {
        return IsAccessories;
    }

    public void setIsAccessories(int IsAccessories) {
        this.IsAccessories = IsAccessories;
    }

    public int getAccessoriesSource() {
        return AccessoriesSource;
    }

    public void setAccessoriesSource(int AccessoriesSource) {
        this.AccessoriesSource = AccessoriesSource;
    }

    public String getAccessoriesMessage() {
        return AccessoriesMessage;
    }

    public void setAccessoriesMessage(String AccessoriesMessage) {
        this.AccessoriesMessage = AccessoriesMessage;
    }

    public String getCourier() {
        return Courier;
    }

    public void setCourier(String Courier) {
        this.Courier = Courier;
    }

    public String getLogistics() {
        return Logistics;
    }

    public void setLogistics(String Logistics) {
        this.Logistics = Logistics;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String Feedback) {
        this.Feedback = Feedback;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public int getAdditional() {
        return Additional;
    }

    public void setAdditional(int Additional) {
        this.Additional = Additional;
    }

    public String getOldOrderId() {
        return OldOrderId;
    }

    public void setOldOrderId(String OldOrderId) {
        this.OldOrderId = OldOrderId;
    }

    public String getOldorderNumber() {
        return OldorderNumber;
    }

    public void setOldorderNumber(String OldorderNumber) {
        this.OldorderNumber = OldorderNumber;
    }

    /**
     * Returns the list itself, not a copy, so edits by the caller change this order's photos.
     */
    public List<Avatar> getOrderPhoto() {
        return OrderPhoto;
    }

    public void setOrderPhoto(List<Avatar> orderPhoto) {
        OrderPhoto = orderPhoto;
    }

    public String getInClass() {
        return InClass;
    }

    public void setInClass(String InClass) {
        this.InClass = InClass;
    }

    public String getSmallClass() {
        return SmallClass;
    }

    public void setSmallClass(String SmallClass) {
        this.SmallClass = SmallClass;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getPayCommission() {
        return PayCommission;
    }

    public void setPayCommission(String PayCommission) {
        this.PayCommission = PayCommission;
    }

    public int getIsDetection() {
        return IsDetection;
    }

    public void setIsDetection(int IsDetection) {
        this.IsDetection = IsDetection;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getAccessoriesFee() {
        return AccessoriesFee;
    }

    public void setAccessoriesFee(String AccessoriesFee) {
        this.AccessoriesFee = AccessoriesFee;
    }

    public String getDetectCost() {
        return DetectCost;
    }

    public void setDetectCost(String detectCost) {
        DetectCost = detectCost;
    }

    public String getCategoriesId() {
        return CategoriesId;
    }

    public void setCategoriesId(String CategoriesId) {
        this.CategoriesId = CategoriesId;
    }

    public String getInClassId() {
        return InClassId;
    }

    public void setInClassId(String InClassId) {
        this.InClassId = InClassId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.ReleaseName);
        dest.writeInt(this.IsUrgent);
        dest.writeString(this.Demand);
        dest.writeString(this.Address);
        dest.writeString(this.CategoriesName);
        dest.writeString(this.CreationTime);
        dest.writeString(this.Amount);
        // Writes the Avatar with its class name so readParcelable can find it; a null image is
        // restored as null.
        dest.writeParcelable(this.OrderImage, flags);
        dest.writeInt(this.ServiceType);
        dest.writeInt(this.OrderStatus);
        dest.writeInt(this.OrdersType);
        dest.writeInt(this.Type);
        dest.writeString(this.RecipientTime);
        dest.writeString(this.OrderNumber);
        dest.writeString(this.DoorTime);
        dest.writeString(this.Contacts);
        dest.writeString(this.PhoneNumber);
        dest.writeInt(this.IsAccessories);
        dest.writeInt(this.AccessoriesSource);
        dest.writeString(this.AccessoriesMessage);
        dest.writeString(this.Courier);
        dest.writeString(this.Logistics);
        dest.writeString(this.Feedback);
        dest.writeString(this.Note);
        // Additional is an int, so it is written with writeInt and must be read with readInt.
        dest.writeInt(this.Additional);
        dest.writeString(this.OldOrderId);
        dest.writeString(this.OldorderNumber);
        // writeTypedList writes the size and then each Avatar without class names, so the reader
        // must supply Avatar.CREATOR. A null list is written as -1 and read back as null.
        dest.writeTypedList(this.OrderPhoto);
        dest.writeString(this.InClass);
        dest.writeString(this.SmallClass);
        dest.writeString(this.Description);
        dest.writeString(this.PayCommission);
        dest.writeInt(this.IsDetection);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.AccessoriesFee);
        dest.writeString(this.DetectCost);
        dest.writeString(this.CategoriesId);
        // Any new field must be appended here and read at the same position in the Parcel
        // constructor, or every later value shifts.
        dest.writeString(this.InClassId);
    }

    /**
     * Empty constructor for callers that build an order with setters. Java drops the implicit
     * default once the Parcel constructor exists, so this one has to stay.
     */
    public Order() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch in order or
     * in read type corrupts every later value.
     */
    protected Order(Parcel in) {
        this.Id = in.readString();
        this.ReleaseName = in.readString();
        this.IsUrgent = in.readInt();
        this.Demand = in.readString();
        this.Address = in.readString();
        this.CategoriesName = in.readString();
        this.CreationTime = in.readString();
        this.Amount = in.readString();
        // Uses Avatar's class loader so that the class name written by writeParcelable can be
        // resolved.
        this.OrderImage = in.readParcelable(Avatar.class.getClassLoader());
        this.ServiceType = in.readInt();
        this.OrderStatus = in.readInt();
        this.OrdersType = in.readInt();
        this.Type = in.readInt();
        this.RecipientTime = in.readString();
        this.OrderNumber = in.readString();
        this.DoorTime = in.readString();
        this.Contacts = in.readString();
        this.PhoneNumber = in.readString();
        this.IsAccessories = in.readInt();
        this.AccessoriesSource = in.readInt();
        this.AccessoriesMessage = in.readString();
        this.Courier = in.readString();
        this.Logistics = in.readString();
        this.Feedback = in.readString();
        this.Note = in.readString();
        this.Additional = in.readInt();
        this.OldOrderId = in.readString();
        this.OldorderNumber = in.readString();
        // Must come here, after OldorderNumber, to match writeTypedList in writeToParcel;
        // Avatar.CREATOR builds each element.
        this.OrderPhoto = in.createTypedArrayList(Avatar.CREATOR);
        this.InClass = in.readString();
        this.SmallClass = in.readString();
        this.Description = in.readString();
        this.PayCommission = in.readString();
        this.IsDetection = in.readInt();
        this.VideoUrl = in.readString();
        this.AccessoriesFee = in.readString();
        this.DetectCost = in.readString();
        this.CategoriesId = in.readString();
        this.InClassId = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild orders from a Parcel, and
     * OrderPage uses it for its order list.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor.
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
