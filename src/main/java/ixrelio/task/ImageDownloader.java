/*
 * Decodes the stream at params[0] directly into a bitmap and closes the stream on every path. An
 * unreachable or malformed address is logged and gives null, and decodeStream also returns null
 * for data it cannot decode.
 */
package ixrelio.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import ixrelio.common.GtLog;

/**
 * @brief Downloads the image at params[0]; null when it fails.
 */
public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... params) {
        try (InputStream in = new URL(params[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            GtLog.e("Gtv3", "ImageDownloader " + params[0] + ": " + e.getMessage());
            return null;
        }
    }
}
