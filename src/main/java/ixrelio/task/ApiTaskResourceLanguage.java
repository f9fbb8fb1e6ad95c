/*
 * Posts the game code, the language and the text version kept by i18n, signed like the banner
 * request with an MD5 of the game code, "0", the time and the MD5 key. A "0" result loads any
 * texts sent under the returned version, then calls the language callback. Any other result, or an
 * unreadable reply, is logged and returns without calling it.
 */
package ixrelio.task;

import android.app.Activity;

import org.json.JSONObject;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.i18n;
import ixrelio.inf.StringCallback;
import ixrelio.wrapper.LocaleHelper;

/**
 * @brief Loads the SDK's texts of the current language into i18n, then calls the game's
 * language callback. The server sends the texts only when its version differs from the one kept.
 */
public class ApiTaskResourceLanguage extends ApiTask {

    private Activity activity;

    public ApiTaskResourceLanguage(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_RESOURCE_LANGUAGE);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskResourceLanguage getPostData");
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        String currentTime = "" + System.currentTimeMillis() / 1000;
        String hash = MD5.crypt(gameCode + "0" + currentTime + GtSetting.get(Opt.MD5_KEY));
        return "gamecode=" + gameCode
                + "&ostype=0"
                + "&time=" + currentTime
                + "&hash=" + hash
                + "&language=" + LocaleHelper.getLanguage()
                + "&version=" + i18n.getVersion(activity);
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskResourceLanguage onResponse: " + response);
        try {
            JSONObject json = new JSONObject(response);
            String res = json.getString("result");
            if (!res.equalsIgnoreCase("0")) {
                GtLog.d("Gtv3", "Error! ApiTaskResourceLanguage onResponse: result is " + res);
                return;
            }
            // message must be an object even when no texts come; otherwise getJSONObject throws
            // and the callback is skipped.
            JSONObject message = json.getJSONObject("message");
            JSONObject texts = message.optJSONObject("texts");
            // With no texts the kept version is current, so i18n is left unchanged.
            if (texts != null) {
                // A texts object without a version makes getString throw, so nothing is loaded and
                // the callback is skipped.
                i18n.getIns().load(activity, message.getString("version"), texts);
            }
            StringCallback callback = LocaleHelper.getCallback();
            if (callback != null) {
                callback.onCall(LocaleHelper.getLanguage());
            }
        } catch (Exception e) {
            GtLog.d("Gtv3", "Error! ApiTaskResourceLanguage onResponse: " + e.getMessage());
        }
    }
}
