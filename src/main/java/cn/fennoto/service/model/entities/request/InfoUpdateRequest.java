/*
 * Collects the profile that a new member fills in, through setters only, so code builds it and
 * passes it on without reading it back. It differs from PersonUpdateRequest by carrying
 * IdentityCard and TypeLabel and no avatar.
 */
package cn.fennoto.service.model.entities.request;

/**
 * The profile that completes a registration.
 */
public class InfoUpdateRequest {
    private String MemberName;
    /**
     * A Sex that is never set stays 0 and unset strings stay null; the class checks none of them.
     */
    private int Sex;
    private String IdentityCard;
    private String Province;
    private String City;
    private String District;
    private String Street;
    private String TypeLabel;

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public void setIdentityCard(String IdentityCard) {
        this.IdentityCard = IdentityCard;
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

    public void setTypeLabel(String TypeLabel) {
        this.TypeLabel = TypeLabel;
    }
}
