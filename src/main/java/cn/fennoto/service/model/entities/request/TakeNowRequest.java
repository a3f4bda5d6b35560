/*
 * Gathers account, money, payment type, pay password and real name as strings through setters
 * only; the class has no getters and unset fields stay null.
 */
package cn.fennoto.service.model.entities.request;

public class TakeNowRequest {
    private String Account;
    /**
     * The amount is held as text, so callers format it first.
     */
    private String Money;
    private String PaymentType;
    private String PayPassword;
    private String RealName;

    public void setAccount(String account) {
        Account = account;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public void setPayPassword(String payPassword) {
        PayPassword = payPassword;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }
}
