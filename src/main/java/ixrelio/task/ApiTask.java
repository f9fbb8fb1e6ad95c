package ixrelio.task;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ixrelio.common.Const;
import ixrelio.common.GtLog;

/**
 * @brief Posts getPostData() to getURL() in the background and hands the body to onResponse on
 * the UI thread. A failed connection hands on Const.SERVER_CONNECT_FAIL, which is not JSON, so each
 * task's own failure path runs.
 */
public abstract class ApiTask extends AsyncTask<Void, Integer, String> {

    protected abstract String getURL();

    protected abstract String getPostData();

    protected abstract void onResponse(String response);

    /**
     * With the system property gt.server set (e.g. http://127.0.0.1:8099), https://host/path is
     * sent to gt.server/host/path instead.
     */
    public static String route(String url) {
        String server = System.getProperty("gt.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^https://", server + "/");
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = route(getURL());
        try {
            byte[] body = getPostData().getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                res.write(buf, 0, n);
            }
            conn.disconnect();
            return res.toString("UTF-8");
        } catch (Exception e) {
            GtLog.e("Gtv3", "ApiTask " + url + ": " + e);
            return Const.SERVER_CONNECT_FAIL;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onResponse(result);
    }
}
