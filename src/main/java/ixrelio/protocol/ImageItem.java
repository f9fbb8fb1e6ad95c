package ixrelio.protocol;

import android.net.Uri;

import org.json.JSONObject;

/**
 * An item with an image to download: its id, the image's address and, once downloaded, the
 * local file.
 */
public class ImageItem {
    private long imageId;
    private String imageUrl;
    private String localFilePath;

    ImageItem(JSONObject json) {
        imageId = json.optLong("id");
        imageUrl = json.optString("image");
    }

    public Long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLocalFilePath(Uri uri) {
        localFilePath = uri.getPath();
    }

    /**
     * Null until the image has been downloaded.
     */
    public String getLocalFilePath() {
        return localFilePath;
    }
}
