/*
 * Holds one available amount as a string, exposed through a getter and a setter.
 */
package cn.fennoto.service.model.entities.response;

public class Cash {
    /**
     * Available : 消费金
     */

    private String Available;

    public String getAvailable() {
        return Available;
    }

    public void setAvailable(String Available) {
        this.Available = Available;
    }
}
