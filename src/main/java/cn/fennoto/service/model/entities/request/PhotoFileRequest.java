/*
 * Carries the width and height for a medium and a small thumbnail, set through setters only; any
 * size not set stays 0.
 */
package cn.fennoto.service.model.entities.request;

/**
 * 功能：图片大小
 */
public class PhotoFileRequest {
    /**
     * Medium and small sizes are independent; setting a width never touches the matching height.
     */
    private int mediumThumbnailWidth;
    private int mediumThumbnailHeight;
    private int smallThumbnailWidth;
    private int smallThumbnailHeight;

    public void setMediumThumbnailWidth(int mediumThumbnailWidth) {
        this.mediumThumbnailWidth = mediumThumbnailWidth;
    }

    public void setMediumThumbnailHeight(int mediumThumbnailHeight) {
        this.mediumThumbnailHeight = mediumThumbnailHeight;
    }

    public void setSmallThumbnailWidth(int smallThumbnailWidth) {
        this.smallThumbnailWidth = smallThumbnailWidth;
    }

    public void setSmallThumbnailHeight(int smallThumbnailHeight) {
        this.smallThumbnailHeight = smallThumbnailHeight;
    }
}
