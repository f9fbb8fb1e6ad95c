/*
 * Fetches the floating-menu items for the current game and language, and passes the "message"
 * array to FtMenuWrapper. A non-zero result or an unparseable response is only logged, so
 * FtMenuWrapper is not called and the menu keeps whatever items it already had.
 */
package ixrelio.task;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.wrapper.FtMenuWrapper;
import ixrelio.wrapper.LocaleHelper;

/**
 * @brief Task that fetches the floating menu items
 */
public class ApiTaskGetFtMenu extends ApiTask {

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_GET_FT_MENU);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskGetFtMenu getPostData");
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        // Whole seconds since the epoch.
        String currentTime = "" + System.currentTimeMillis() / 1000;
        // Unlike the analytics tasks, the hash ends with the MD5_KEY setting instead of the
        // version string.
        String hash = MD5.crypt(gameCode + "0" + currentTime + GtSetting.get(Opt.MD5_KEY));
        String language = LocaleHelper.getLanguage();
        return "gamecode=" + gameCode
                + "&ostype=0"
                + "&time=" + currentTime
                + "&hash=" + hash
                + "&language=" + language
                + "&version=" + "12";
    }

    @Override
    protected void onResponse(String response) {

        GtLog.d("Gtv3", "ApiTaskGetFtMenu onResponse: " + response);

        try {

            JSONObject json = new JSONObject(response);
            String res = json.getString("result");
            // A failed result is not treated as fatal: the game goes on without menu items.
            if(!res.equalsIgnoreCase("0")) {
                //Can't get menu, but still should work. Error will not be shown.
                GtLog.d("Gtv3", "Error! ApiTaskGetFtMenu onResponse: result is " + res);
            } else {
                // optJSONArray returns null when "message" is missing or is not an array, so
                // setMenuItems can receive null.
                JSONArray menu = json.optJSONArray("message");
                FtMenuWrapper.setMenuItems(menu);
            }
        }
        catch(Exception ex) {
            try {
                GtLog.d("Gtv3", "Error! ApiTaskGetFtMenu onResponse: " + ex.getMessage());
            } catch(Exception e) {
                Log.e("Gtv3", e.getMessage());
            }
        }
    }
}
