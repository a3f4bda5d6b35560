/*
 * Event wrapping one int tag, set by its only constructor.
 */
package cn.fennoto.service.model.entities.event;

public class ViewPageWorkEvent {
    public int typeTag;

    public ViewPageWorkEvent(int typeTag) {
        this.typeTag = typeTag;
    }
}
