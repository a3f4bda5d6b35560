/*
 * Event wrapping a single int tag supplied at construction.
 */
package cn.fennoto.service.model.entities.event;

public class ViewPageItemEvent {
    public int typeTag;

    public ViewPageItemEvent(int typeTag) {
        this.typeTag = typeTag;
    }
}
