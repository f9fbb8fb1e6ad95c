/*
 * Signs a player in to the game server with a Google token. The game calls loginSuccess with the
 * token, which stores it and runs the task. The base class handles the server's answer, and Google
 * failures go through forceFail.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import ixrelio.GtCallback;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.inf.GoogleResultCallback;

public class WebTaskGoogleLogin extends WebTaskLoginBase implements GoogleResultCallback {
    private String id_token = "";

    public WebTaskGoogleLogin(Activity activity) {
        super(activity, "get");
    }

    @Override
    protected String getURL() {
        // A URL containing "shtml" means POST; any other URL means GET.
        String url = GtSetting.get(Opt.URL_GOOGLE_LOGIN);
        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskGoogleLogin getParams");
        String parmas = "";
        parmas += "gamecode=" + GtSetting.get(Opt.GAME_CODE);
        // The token is appended without encoding. It stays empty until loginSuccess sets it.
        parmas += "&code=" + id_token;
        parmas += "&platform=" + "Android";
        parmas += "&version=" + "12";

        return parmas;
    }

    @Override
    public void onResponse(Bundle bundle) {
        super.onResponse(bundle);
    }

    @Override
    public void loginSuccess(String token) {
        id_token = token;
        execute();
    }

    @Override
    public void fail(GtCallback.Error err, String message) {
        forceFail(err, message);
    }
}
