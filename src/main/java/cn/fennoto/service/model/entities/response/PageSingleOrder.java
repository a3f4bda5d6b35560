package cn.fennoto.service.model.entities.response;

import java.util.List;

/**
 * One page of order records and the full total.
 */
public class PageSingleOrder {
    private int TotalCount;
    /**
     * Records is null, not empty, when the JSON leaves the key out.
     */
    private List<SingleOrder> Records;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<SingleOrder> getRecords() {
        return Records;
    }
}
