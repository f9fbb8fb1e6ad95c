/*
 * Runs the one-key login page for a chosen server. It sends the game, device and locale details.
 * The constructor stores the server id in UserInfo before any request is made. onResponse hands
 * only LOGIN_DONE to the shared login handling.
 */
package ixrelio.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskOneKeyCapture extends WebTaskLoginBase {

    public WebTaskOneKeyCapture(Activity activity, int serverId) {
        // Passes "post" to the base class, but getURL sets the method again from the URL.
        super(activity, "post");
        // Writing the server id to UserInfo is a side effect of creating this task, even if it
        // never runs.
        UserInfo.setServerId(serverId);
    }

    @Override
    protected String getURL() {
        // "shtml" in the URL means POST; otherwise GET.
        String url = GtSetting.get(Opt.URL_ONEKEY_CAPTURE);
        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskOneKeyCapture getParams");
        String params = "";
        params += "GameID=" + GtSetting.get(Opt.GAME_CODE);
        params += "&platform=" + "Android";
        // Sends an empty deviceID when READ_PHONE_STATE has not been granted.
        params += "&deviceID=" + (hasPermission() ? AndroidUtility.getDeviceID(activity) : "");
        params += "&version=" + "12";
        String lc = LocaleHelper.getWebLocale();
        params += "&request_locale=" + lc;

        return params;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResponse(Bundle bundle) {
        WebTaskLogin.Action action = (WebTaskLogin.Action) bundle.getSerializable("login_action");
        // A missing action is ignored, and no login callback fires.
        if (action == null) return;

        // Only LOGIN_DONE is handled. FB_LOGIN and GOOGLE_LOGIN responses are dropped silently,
        // unlike in WebTaskLogin.
        switch (action) {
            case LOGIN_DONE:
                super.onResponse(bundle);
                break;
        }
    }
}
