/*
 * Holds order counts and money totals: four int counters and three amounts kept as strings, each
 * reached only through its getter and setter. The getters and setters appear in a different order
 * from the fields. Nothing here ties the counts or amounts to one another, such as keeping the
 * month count within the total.
 */
package cn.fennoto.service.model.entities.response;

public class Statistical {
    private int ordersCount;
    private int monthOrdersCount;
    private int paoneOrdersCount;
    private int suchOrdersCount;
    /**
     * The balance and the month and total amounts are strings, so sums need parsing first.
     */
    private String balance;
    private String monthamount;
    private String totalamount;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getMonthOrdersCount() {
        return monthOrdersCount;
    }

    public void setMonthOrdersCount(int monthOrdersCount) {
        this.monthOrdersCount = monthOrdersCount;
    }

    public int getPaoneOrdersCount() {
        return paoneOrdersCount;
    }

    public void setPaoneOrdersCount(int paoneOrdersCount) {
        this.paoneOrdersCount = paoneOrdersCount;
    }

    public int getSuchOrdersCount() {
        return suchOrdersCount;
    }

    public void setSuchOrdersCount(int suchOrdersCount) {
        this.suchOrdersCount = suchOrdersCount;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    public String getMonthamount() {
        return monthamount;
    }

    public void setMonthamount(String monthamount) {
        this.monthamount = monthamount;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }
}
