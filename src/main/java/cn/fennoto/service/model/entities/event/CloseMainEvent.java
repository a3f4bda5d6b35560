/*
 * Empty marker event; only its type carries meaning to receivers.
 */
package cn.fennoto.service.model.entities.event;

public class CloseMainEvent {
}
