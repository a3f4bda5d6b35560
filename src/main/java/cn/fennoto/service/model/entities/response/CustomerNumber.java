package cn.fennoto.service.model.entities.response;

/**
 * The platform's customer-service phone.
 */
public class CustomerNumber {
    /**
     * The field name must match the JSON key Phone exactly.
     */
    private String Phone;

    public String getPhone() {
        return Phone;
    }
}
