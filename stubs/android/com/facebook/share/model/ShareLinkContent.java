/* Stand-in for the Facebook SDK: a link to share. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            content.contentUrl = url;
            return this;
        }

        /**
         * Returns the builder's own instance, so later setters change it.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
