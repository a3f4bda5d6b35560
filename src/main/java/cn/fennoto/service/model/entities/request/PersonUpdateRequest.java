/*
 * Collects an edited profile through setters only; it has the address fields of InfoUpdateRequest
 * but no identity card or type label, and adds an avatar reference.
 */
package cn.fennoto.service.model.entities.request;

/**
 * The edited profile; AvatarId is the uploaded avatar.
 */
public class PersonUpdateRequest {
    private String MemberName;
    /**
     * Stays 0 if never set, as any unset String here stays null.
     */
    private int Sex;
    private String Province;
    private String City;
    private String District;
    private String Street;
    /**
     * Holds the Id of an Avatar, not its path.
     */
    private String AvatarId;

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setDistrict(String District) {
        this.District = District;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public void setAvatarId(String AvatarId) {
        this.AvatarId = AvatarId;
    }
}
