/*
 * Read-only, with getters only; the cover image is an Avatar, so its picture loads from that
 * Avatar's RelativePath.
 */
package cn.fennoto.service.model.entities.response;

/**
 * A repair category or repair type.
 */
public class Criterion {
    private String Id;
    private String Name;
    private Avatar CoverImage;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public Avatar getCoverImage() {
        return CoverImage;
    }
}
