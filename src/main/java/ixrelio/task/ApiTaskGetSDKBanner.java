/*
 * Posts a form signed with an MD5 of the game code, the OS type, the time and the MD5 key, then
 * passes the reply's message array to BannerActivity. A result other than "0", a missing result,
 * or a reply that is not JSON all fall through to the null hand-off.
 */
package ixrelio.task;

import org.json.JSONObject;

import ixrelio.activity.BannerActivity;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.wrapper.LocaleHelper;

/**
 * @brief Fetches the login banners for BannerActivity. Any failure hands on null, which closes the
 * banner so that login goes on.
 */
public class ApiTaskGetSDKBanner extends ApiTask {

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_GET_SDK_BANNER);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskGetSDKBanner getPostData");
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        // Unix time in seconds; the same string goes into both the hash and the time field.
        String currentTime = "" + System.currentTimeMillis() / 1000;
        // The "0" in the hash matches the ostype=0 field.
        String hash = MD5.crypt(gameCode + "0" + currentTime + GtSetting.get(Opt.MD5_KEY));
        return "gamecode=" + gameCode
                + "&ostype=0"
                + "&time=" + currentTime
                + "&hash=" + hash
                + "&language=" + LocaleHelper.getLanguage()
                + "&version=" + "12";
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskGetSDKBanner onResponse: " + response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("result").equalsIgnoreCase("0")) {
                // optJSONArray gives null when message is absent or is not an array, so
                // BannerActivity then receives null just as it does on failure.
                BannerActivity.setBannerContent(json.optJSONArray("message"));
                return;
            }
            GtLog.d("Gtv3", "Error! ApiTaskGetSDKBanner onResponse: result is " + json.getString("result"));
        } catch (Exception e) {
            GtLog.d("Gtv3", "Error! ApiTaskGetSDKBanner onResponse: " + e.getMessage());
        }
        BannerActivity.setBannerContent(null);
    }
}
