package cn.fennoto.service.model.entities.response;

/**
 * The new member as Regiter returns it (AES-encoded JSON).
 */
public class RegistResponse {
    /**
     * Read from the JSON that AESUtils.decode yields, so field names must match those decoded
     * keys.
     */
    private String Id;
    private String UserName;
    private String DynamicToken;

    public String getId() {
        return Id;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDynamicToken() {
        return DynamicToken;
    }
}
