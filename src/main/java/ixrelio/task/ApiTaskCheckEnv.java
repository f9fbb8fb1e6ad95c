/*
 * Asks the environment-check endpoint whether this game build should run in test mode, then
 * continues SDK start-up. A response whose "message" is "1" turns test mode on; any other message
 * turns it off. After that, the callback's startInit is called. If parsing the response fails, no
 * callback is made; instead a localized "server connect fail" alert is shown, using the Activity
 * given to the constructor.
 */
package ixrelio.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.Const;
import ixrelio.common.GtLog;
import ixrelio.common.MD5;
import ixrelio.common.TextId;
import ixrelio.common.i18n;

public class ApiTaskCheckEnv extends ApiTask {

    int version = -1;

    String GameCode = "";
    Boolean ReverseProxy = false;

    /**
     * Called only after the response has been parsed successfully; on every failure path it is
     * skipped.
     */
    GtCallback.setBuildVersionEnd CheckEnvCallback = null;
    // runs before Gtv3 keeps its main activity, so the failure toast needs its own
    Activity activity;

    public ApiTaskCheckEnv(Activity activity, int version, String gameCode, GtCallback.setBuildVersionEnd callback, boolean reverseProxy) {
        this.activity = activity;
        this.version = version;
        this.GameCode = gameCode;
        this.CheckEnvCallback = callback;
        this.ReverseProxy = reverseProxy;
    }

    @Override
    protected String getURL() {
        // With a reverse proxy, the game code becomes part of the host name, so each game gets its
        // own host; otherwise one shared host is used.
        if (ReverseProxy) {
            String url = "https://dm-" + this.GameCode + ".sdkhost.example/CheckEnv";
            return url;
        } else {
            return "https://dm.sdkhost.example/CheckEnv";
        }
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskCheckEnv getPostData");
        // Uses milliseconds, not the seconds the analytics tasks send.
        String currentTime = String.valueOf(System.currentTimeMillis());
        // The int version is appended in decimal. For example, game code "g", time 5 and version 3
        // give MD5 of "gAndroid53".
        String hash = MD5.crypt(this.GameCode + "Android" + currentTime + this.version);
        return "gamecode=" + this.GameCode + "&platform=Android" + "&time=" + currentTime + "&version=" + this.version + "&hash=" + hash;
    }

    @Override
    protected void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String msg = obj.getString("message");
            if(msg.equals("1")){
                Gtv3.setTestMode(true);
            }else{
                Gtv3.setTestMode(false);
            }
            GtLog.i("Gtv3", "ApiTaskCheckEnv response : " +response);
            // A null callback would throw here and fall into the catch, so the alert would be
            // shown instead.
            this.CheckEnvCallback.startInit();
        } catch (Exception e) {
            try {
                GtLog.e("Gtv3", "Error! ApiTaskCheckEnv onResponse: " + e.getMessage());
                String connect_fail = i18n.get(activity, TextId.server_connect_fail);
                   // An empty translation falls back to the constant text.
                   if ("".equals(connect_fail)) {
                       connect_fail = Const.SERVER_CONNECT_FAIL;
                   }
                   Gtv3.ServerConnectFailAlert(activity, connect_fail, Toast.LENGTH_SHORT);

            } catch (Exception ex) {
                Log.e("Gtv3", ex.getMessage());
            }
        }
    }
}
