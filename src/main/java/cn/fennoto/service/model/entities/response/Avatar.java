/*
 * Holds an uploaded file's Id and path and can travel in a Parcel. writeToParcel and the Parcel
 * constructor must keep one order, Id then RelativePath, and CREATOR is how Android rebuilds the
 * object.
 */
package cn.fennoto.service.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uploaded file: RelativePath is the address the images load from.
 */
public class Avatar implements Parcelable {
    private String Id;
    private String RelativePath;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getRelativePath() {
        return RelativePath;
    }

    public void setRelativePath(String RelativePath) {
        this.RelativePath = RelativePath;
    }

    public Avatar() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; changing one side alone swaps the
     * two values.
     */
    protected Avatar(Parcel in) {
        this.Id = in.readString();
        this.RelativePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(RelativePath);
    }

    /**
     * Android looks up this static field by name to rebuild an Avatar, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Avatar> CREATOR = new Parcelable.Creator<Avatar>() {
        @Override
        public Avatar createFromParcel(Parcel source) {
            return new Avatar(source);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };
}
