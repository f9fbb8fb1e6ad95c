package ixrelio.common;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import ixrelio.inf.DownloadCallback;

/**
 * Downloads an image into the app's files folder under the given name, kept as it came. An
 * existing file of that name is used again. It calls back on the caller's thread.
 */
public class DownloadInnerManager {

    public void loadImage(Activity act, String url, String fileName, DownloadCallback cb) {
        File file = new File(act.getFilesDir(), fileName);
        if (!file.exists()) {
            File part = new File(act.getFilesDir(), fileName + ".part");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                GtLog.e(Const.LOG_TAG, "loadImage failed: " + url + " " + e.getMessage());
                part.delete();
                cb.onFailed();
                return;
            }
            part.renameTo(file);
        }
        cb.onSuccess(Uri.fromFile(file));
    }
}
