/*
 * Result callback for a download: onSuccess gets the local file's Uri, and onFailed carries no
 * reason.
 */
package ixrelio.inf;

import android.net.Uri;

public interface DownloadCallback {
    void onSuccess(Uri localFile);
    void onFailed();
}
