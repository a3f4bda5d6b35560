/*
 * Holds the signed WeChat order as Moshi reads it from JSON; every field is a read-only String.
 */
package cn.fennoto.service.model.entities.response;

import com.squareup.moshi.Json;

/**
 * The signed WeChat order that the pay request carries.
 */
public class Pay {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as the received text rather than a number, so it passes through unchanged.
     */
    private String timestamp;
    private String sign;
    /**
     * package is a Java keyword, so the field is called packageX and this annotation maps it to
     * the JSON key "package".
     */
    @Json(name = "package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageX() {
        return packageX;
    }
}
