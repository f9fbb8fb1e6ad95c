/*
 * Builds the form body that reports a named custom event with an integer value to the
 * custom-analytics URL. The body carries user, server, game, channel, device and language fields
 * plus a timestamped MD5 hash. These overrides supply the URL and the body for the ApiTask
 * request, and the response is only logged.
 */
package ixrelio.task;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ixrelio.common.AndroidUtility;
import ixrelio.common.Channel;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.LocaleHelper;

public class ApiTaskAnaGtCustomEvent extends ApiTask {

    private String eventType;
    private int eventValue;

    public ApiTaskAnaGtCustomEvent(String eventType, int eventValue) {
        this.eventType = eventType;
        this.eventValue = eventValue;
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskAnaGtCustomEvent getPostData start");
        String postData = "";

        String Value = Integer.toString(eventValue);
        String uid = UserInfo.getUserId();
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        Channel channel = GtSetting.getChannel();
        // Any channel other than GOOGLE_PLAY is reported as "third".
        String channelString = channel == Channel.GOOGLE_PLAY ? "google" : "third";
        // Whole seconds: integer division drops the milliseconds, e.g. 1234567 ms becomes "1234".
        String currentTime = "" + (System.currentTimeMillis()/1000);
        // The hash input is gameCode, uid, the ostype "0", the time and the version "12", in that
        // order. For example "abc", "42" and 1000 give MD5 of "abc420100012".
        String hash = MD5.crypt(gameCode + uid + "0" + currentTime + "12");
        String advid = GtSetting.advid;
        String systemLanguage = AndroidUtility.getLanguage();
        String resourceLanguage = LocaleHelper.getLanguage();
        int sid = UserInfo.getServerId();

        try {
            // Only eventType is URL-encoded; the other values are inserted as they are, so they
            // must not contain '&' or '='.
            postData = "eventType=" + URLEncoder.encode(this.eventType, "utf-8")
                    + "&eventValue=" + Value
                    + "&uid=" + uid
                    + "&sid=" + sid
                    + "&af=" + GtSetting.AfUid
                    + "&gamecode=" + gameCode
                    + "&ostype=0"
                    + "&channel=" + channelString
                    + "&time=" + currentTime
                    + "&version=12"
                    + "&hash=" + hash
                    + "&advid=" + advid
                    + "&system_language=" + systemLanguage
                    + "&resource_language=" + resourceLanguage
                    + "&af=" + GtSetting.AfUid
                    + "&sid=" + sid;
            // The full body, including the hash, is logged only in testing mode.
            if (GtSetting.isTesting()) {
                GtLog.i("Gtv3", postData);
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, postData stays "" and that empty body is returned.
            try {
                GtLog.d("Gtv3", "PostData error: " + e.getMessage());
            } catch (Exception e2) {
                Log.e("Gtv3", e2.getMessage());
            }
        }

        GtLog.i("Gtv3", "ApiTaskAnaGtCustomEvent getPostData finish");
        return postData;
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_ANALYTIC_CUSTOM);
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskAnaGtCustomEvent onResponse: " + response);
    }
}
