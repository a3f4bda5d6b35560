/*
 * Holds one withdrawal record, Parcelable so it can pass between components. The six fields, five
 * strings and one int, cross the Parcel in declaration order, and the constructor and
 * writeToParcel must stay in step.
 */
package cn.fennoto.service.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdrawal: ApplyState 0..4 is its progress.
 */
public class WalletBill implements Parcelable {
    private String TransactionNo;
    /**
     * Kept as text; nothing here parses it, so any arithmetic needs a conversion first.
     */
    private String Money;
    private String CreateTime;
    private String AuditTime;
    /**
     * An int that the class never checks, so a value outside the documented range passes through
     * untouched.
     */
    private int ApplyState;
    private String Account;

    public String getTransactionNo() {
        return TransactionNo;
    }

    public void setTransactionNo(String TransactionNo) {
        this.TransactionNo = TransactionNo;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String AuditTime) {
        this.AuditTime = AuditTime;
    }

    public int getApplyState() {
        return ApplyState;
    }

    public void setApplyState(int ApplyState) {
        this.ApplyState = ApplyState;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public WalletBill() {
    }

    /**
     * Reads four strings, the int, then the last string, the same order writeToParcel uses;
     * reading Account before ApplyState would misread both.
     */
    protected WalletBill(Parcel in) {
        this.TransactionNo = in.readString();
        this.Money = in.readString();
        this.CreateTime = in.readString();
        this.AuditTime = in.readString();
        this.ApplyState = in.readInt();
        this.Account = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TransactionNo);
        dest.writeString(Money);
        dest.writeString(CreateTime);
        dest.writeString(AuditTime);
        dest.writeInt(ApplyState);
        dest.writeString(Account);
    }

    /**
     * Android finds this field by name to unparcel a WalletBill.
     */
    public static final Parcelable.Creator<WalletBill> CREATOR = new Parcelable.Creator<WalletBill>() {
        @Override
        public WalletBill createFromParcel(Parcel source) {
            return new WalletBill(source);
        }

        @Override
        public WalletBill[] newArray(int size) {
            return new WalletBill[size];
        }
    };
}
