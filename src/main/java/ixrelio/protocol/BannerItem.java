package ixrelio.protocol;

import org.json.JSONObject;

/**
 * A login banner: its image, the page a tap opens, and whether the server enables it.
 */
public class BannerItem extends ImageItem {
    private String clickURL;
    private boolean enable;

    BannerItem(JSONObject json) {
        super(json);
        clickURL = json.optString("url");
        enable = json.optString("enable", "true").equals("true");
    }

    public long getBannerId() {
        return getImageId();
    }

    public String getClickURL() {
        return clickURL;
    }

    /**
     * False when the server disables it or its image did not download.
     */
    public boolean isEnable() {
        return enable && getLocalFilePath() != null;
    }
}
