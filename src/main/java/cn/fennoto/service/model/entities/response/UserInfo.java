/*
 * Holds the member's account, token, review state and profile in one read-only object. Its address
 * fields match those of the two update requests. Avatar is the full uploaded file here, where
 * PersonUpdateRequest sends only an AvatarId.
 */
package cn.fennoto.service.model.entities.response;

/**
 * The member as login and the profile calls return it (AES-encoded JSON). CheckState "1" means
 * the profile was approved.
 */
public class UserInfo {
    private String Id;
    private String UserName;
    private String DynamicToken;
    /**
     * A String, so compare it with "1" using equals rather than as a number.
     */
    private String CheckState;
    private String MemberName;
    /**
     * The field shares its type's name, and inside this class the name Avatar still resolves as
     * the type in declarations.
     */
    private Avatar Avatar;
    private String DxId;
    private int Sex;
    private String Province;
    private String City;
    private String District;
    private String Street;

    public String getId() {
        return Id;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDynamicToken() {
        return DynamicToken;
    }

    public String getCheckState() {
        return CheckState;
    }

    public String getMemberName() {
        return MemberName;
    }

    public Avatar getAvatar() {
        return Avatar;
    }

    public String getDxId() {
        return DxId;
    }

    public int getSex() {
        return Sex;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getDistrict() {
        return District;
    }

    public String getStreet() {
        return Street;
    }
}
