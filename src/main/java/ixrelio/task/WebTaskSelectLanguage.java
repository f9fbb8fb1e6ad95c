/*
 * Opens the language selection page for a given language code, along with the game code and screen
 * size. The page's response is ignored, so this task sends no callback.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;

public class WebTaskSelectLanguage extends WebViewTask {
    /**
     * Set once by the constructor and sent as the "language" parameter without any encoding.
     */
    private String langCode;

    public WebTaskSelectLanguage(Activity activity, String langCode) {
        super(activity, "post");
        this.langCode = langCode;
    }

    @Override
    protected String getURL() {
        // "shtml" in the URL means POST; otherwise GET.
        String url = GtSetting.get(Opt.URL_SELECT_LANGUAGE);
        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskSelectLanguage getParams");
        String parmas = "";
        // The same game code is sent under two names, "gamecode" and "GameID".
        parmas += "gamecode=" + GtSetting.get(Opt.GAME_CODE);
        parmas += "&GameID=" + GtSetting.get(Opt.GAME_CODE);
        parmas += "&language=" + this.langCode;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int h = dm.heightPixels;//螢幕高度資訊
        int w = dm.widthPixels;//螢幕寬度資訊
        parmas += "&platform=" + "Android";
        // Width and height are in pixels from the activity's display metrics.
        parmas += "&width=" + w;
        parmas += "&height=" + h;
        parmas += "&version=" + "12";

        return parmas;
    }

    @Override
    public void onResponse(Bundle bundle) {

    }
}
