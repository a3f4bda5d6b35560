/*
 * Keeps one district-tree node as just its Id and display name, and is Parcelable so that nodes
 * can be handed between components. The Parcel constructor reads in the order writeToParcel
 * writes, Id then FullName.
 */
package cn.fennoto.service.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province, city or district of the district tree; FullName is what the screens show.
 */
public class City implements Parcelable {
    private String Id;
    private String FullName;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public City() {
    }

    /**
     * Both values are strings, so a swapped order would not fail but would silently exchange Id
     * and name.
     */
    protected City(Parcel in) {
        this.Id = in.readString();
        this.FullName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(FullName);
    }

    /**
     * Android finds this field by name when it unparcels a City.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
