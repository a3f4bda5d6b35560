package cn.fennoto.service.model.entities.response;

/**
 * An order revenue or consumption record: ServiceType 0 in warranty, 1 out of warranty;
 * PlusOrMinus 1 revenue, 0 consumption.
 */
public class SingleOrder {
    private int ServiceType;
    private int PlusOrMinus;
    /**
     * Cost stays as the server's text; whether it counts as revenue or consumption comes from
     * PlusOrMinus.
     */
    private String Cost;
    private String OrderNumber;
    private String CreationTime;

    public int getServiceType() {
        return ServiceType;
    }

    public int getPlusOrMinus() {
        return PlusOrMinus;
    }

    public String getCost() {
        return Cost;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public String getCreationTime() {
        return CreationTime;
    }
}
