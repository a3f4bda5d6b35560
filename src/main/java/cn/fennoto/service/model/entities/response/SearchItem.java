package cn.fennoto.service.model.entities.response;

/**
 * A keyword of the member's search history, kept on the device.
 */
public class SearchItem {
    /**
     * Built on the device, so unlike the server-only models it has a setter.
     */
    private String KeyWord;

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }
}
