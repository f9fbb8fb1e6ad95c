/*
 * Fetches one image into the app's external Pictures folder and reports the result through a
 * DownloadCallback. When the URL recorded under the given preference key matches and the file
 * exists, the existing file is reused. Otherwise the image is downloaded, scaled with
 * AndroidUtility.resizedBitmap and saved as PNG, and only then is its URL recorded, so a failed
 * attempt never marks a URL as cached.
 */
package ixrelio.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import ixrelio.inf.DownloadCallback;
import ixrelio.task.ImageDownloader;

public class DownloadManager {

    public void loadImage(final Activity act, final String url, String prefKey, String fileName, final DownloadCallback onFinish) {
        SharedPreferences sharedPref = act.getSharedPreferences(Const.SDK_PREF, Activity.MODE_PRIVATE);

        final String oldURL = sharedPref.getString(prefKey, "");
        final String localPath = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + fileName;
        File localFile = new File(localPath);

        // Both the recorded URL and the file are needed; either one alone triggers a new download
        // that overwrites fileName. Both strings must parse as URIs, because sameURI runs outside
        // the try.
        if (sameURI(oldURL, url) && localFile.exists()) {
            onFinish.onSuccess(Uri.fromFile(localFile));
        } else {

            //下載
            boolean success = false;
            try {
                Bitmap temp = new ImageDownloader().execute(url).get();
                temp = AndroidUtility.resizedBitmap(temp, Const.MIN_IMG_WIDTH, Const.MIN_IMG_HEIGHT);
                if (temp != null) {
                    FileOutputStream fos = new FileOutputStream(localFile);
                    try {
                        // success comes only from compress's result; an exception during download
                        // or writing leaves it false, and the method ends in exactly one callback.
                        success = temp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                }
            }
            catch (Exception e) {
                try {
                    GtLog.d(Const.LOG_TAG, "loadImage failed: " + e.getMessage());
                } catch (Exception e2) {
                    Log.e(Const.LOG_TAG, e2.getMessage());
                }
                e.printStackTrace();
            }

            //下載成功
            if (success) {
                //update pref
                sharedPref.edit().putString(prefKey, url).apply();
                onFinish.onSuccess(Uri.fromFile(localFile));
            }
            else {
                onFinish.onFailed();
            }
        }
    }

    private boolean sameURI(String url1, String url2) {
        return URI.create(url1).equals(URI.create(url2));
    }

}
