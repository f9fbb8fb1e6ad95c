/*
 * Reports a first install to the install-analytics URL, using the advertising ID, country and
 * language passed in by AdvidTask. When the server answers with result "0", it records
 * "SendInstall" in the "Gtv3SDK" preferences so the report is not sent again. Any other result, or
 * a response that cannot be parsed, leaves the flag unset, so a later launch tries again.
 */
package ixrelio.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import ixrelio.common.Channel;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;

public class ApiTaskAnaGtInstall extends ApiTask {

    private String adId;
    private String country;
    private String language;
    /**
     * Kept only so that onResponse can reach SharedPreferences.
     */
    private Activity act;


    public ApiTaskAnaGtInstall(Activity act, String adId, String country, String language) {
        this.act = act;
        this.adId = adId;
        this.country = country;
        this.language = language;
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_ANALYTIC_INSTALL);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskAnaGtInstall getPostData");

        String gameCode = GtSetting.get(Opt.GAME_CODE);
        String currentTime = "" + (System.currentTimeMillis()/1000);
        Channel channel = GtSetting.getChannel();
        String channelString = channel == Channel.GOOGLE_PLAY ? "google" : "third";
        // No uid exists before login, so the hash input leaves it out (gameCode, "0", time, "12"),
        // and the body sends an empty uid to match.
        String hash = MD5.crypt(gameCode + "0" + currentTime + "12");

        // None of these values are URL-encoded.
        return "gamecode=" + gameCode
                + "&uid=" + ""
                + "&ostype=0"
                + "&time=" + currentTime
                + "&version=12"
                + "&channel=" + channelString
                + "&advid=" + this.adId
                + "&country_code=" + this.country
                + "&language=" + this.language
                + "&hash=" + hash
                + "&af=" + GtSetting.AfUid;
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskAnaGtInstall onResponse: " + response);

        try {
            JSONObject json = new JSONObject(response);
            String res = json.getString("result");
            // The comparison ignores case, but only the exact string "0" counts as success.
            if (res.equalsIgnoreCase("0")) {
                // The preferences file name and key must match the ones AdvidTask reads, or the
                // install would be reported on every launch.
                SharedPreferences sh = act.getSharedPreferences("Gtv3SDK", 0);
                sh.edit().putBoolean("SendInstall", true).apply();
            }
        }
        catch(Exception ex) {
            // The inner try guards the logging itself, so a failure while logging cannot escape
            // onResponse.
            try {
                GtLog.d("Gtv3", "Error! ApiTaskAnaGtInstall onResponse: " + ex.getMessage());
            } catch(Exception e) {
                Log.e("Gtv3", e.getMessage());
            }
        }
    }
}
