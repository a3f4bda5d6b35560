package cn.fennoto.service.model.entities;

/**
 * The server's envelope: Msg is null on success and the reason otherwise; ReturnCode is always
 * present ("0006": no pay password yet).
 */
public class BaseResponse<T> {
    /**
     * Field names are the server's JSON keys, capitals included; a renamed field silently stays
     * null.
     */
    private String Msg;
    private T Data;
    private String ReturnCode;

    public String getMsg() {
        return Msg;
    }

    public T getData() {
        return Data;
    }

    public String getReturnCode() {
        return ReturnCode;
    }
}
