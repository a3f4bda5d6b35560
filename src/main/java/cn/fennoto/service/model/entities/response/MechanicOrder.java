/*
 * Holds a pay commission and a balance, both as strings, with plain getters and setters.
 */
package cn.fennoto.service.model.entities.response;

public class MechanicOrder {
    /**
     * PayCommission : 42
     * balance : llllll
     */
    private String PayCommission;
    /**
     * Like PayCommission, kept as text; callers parse it before doing arithmetic.
     */
    private String balance;

    public String getPayCommission() {
        return PayCommission;
    }

    public void setPayCommission(String PayCommission) {
        this.PayCommission = PayCommission;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
