/*
 * Plain holder for a banner's title, summary, cover image and a URL string, each with a getter and
 * setter and no other logic.
 */
package cn.fennoto.service.model.entities.response;

public class Banner {

    /**
     * SourceTitle :
     * Summary :
     * ShotUrl :
     */

    private String SourceTitle;
    private String Summary;
    /**
     * The cover image uses the Avatar type rather than a plain URL string, unlike ShotUrl.
     */
    private Avatar CoverImage;
    private String ShotUrl;

    public String getSourceTitle() {
        return SourceTitle;
    }

    public void setSourceTitle(String SourceTitle) {
        this.SourceTitle = SourceTitle;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public Avatar getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(Avatar CoverImage) {
        this.CoverImage = CoverImage;
    }

    public String getShotUrl() {
        return ShotUrl;
    }

    public void setShotUrl(String ShotUrl) {
        this.ShotUrl = ShotUrl;
    }
}
