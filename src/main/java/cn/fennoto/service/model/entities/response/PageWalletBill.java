/*
 * Holds one page of wallet bills: a total count and the list of WalletBill entries in that page.
 */
package cn.fennoto.service.model.entities.response;

import java.util.List;

public class PageWalletBill {
    /**
     * TotalCount : 5
     * Bills : [{"Id":18,"Money":1,"Commission":0.4,"Description":""},{"Id":18,"Money":1,"Commission":0.4,"Description":""},{"Id":18,"Money":1,"Commission":0.4,"Description":""},{"Id":18,"Money":1,"Commission":0.4,"Description":""},{"Id":18,"Money":1,"Commission":0.4,"Description":""}]
     */

    private int TotalCount;
    /**
     * TotalCount is set separately and need not equal this list's size; the sample above pairs 5
     * with five bills, but nothing here enforces that.
     */
    private List<WalletBill> Bills;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<WalletBill> getBills() {
        return Bills;
    }

    public void setBills(List<WalletBill> Bills) {
        this.Bills = Bills;
    }

}
