/*
 * Starts the main login page and sends it the device and display details. Its response either
 * finishes the login or hands off to Facebook or Google. For a hand-off, the matching wrapper
 * later drives WebTaskFBLogin or WebTaskGoogleLogin. For LOGIN_DONE, the base class handles the
 * result.
 */
package ixrelio.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import ixrelio.Gtv3;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.GPBL_GoogleWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskLogin extends WebTaskLoginBase {

    public WebTaskLogin(Activity activity) {
        super(activity, "get");
    }

    /**
     * Read back from the response bundle under "login_action" to pick the next step in onResponse.
     */
    public enum Action {
        LOGIN_DONE,
        FB_LOGIN,
        GOOGLE_LOGIN
    }

    @Override
    protected String getURL() {
        // "shtml" in the URL selects POST; anything else selects GET.
        String url = GtSetting.get(Opt.URL_LOGIN);
        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskLogin getParams");
        String parmas = "";
        parmas += "GameID=" + GtSetting.get(Opt.GAME_CODE);
        String lc = LocaleHelper.getWebLocale();
        // Sends an empty deviceID when READ_PHONE_STATE is not granted, rather than calling
        // getDeviceID.
        parmas += "&deviceID=" + (hasPermission() ? AndroidUtility.getDeviceID(activity) : "");
        parmas += "&version=" + "12";
        parmas += "&platform=" + "Android";
        parmas += "&request_locale=" + lc;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int h = dm.heightPixels;//螢幕高度資訊
        int w = dm.widthPixels;//螢幕寬度資訊
        // Sends raw pixel sizes, for example "&width=1080&height=1920" on a 1080×1920 portrait
        // screen.
        parmas += "&width=" + w;
        parmas += "&height=" + h;

        return parmas;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResponse(Bundle bundle) {
        Action action = (Action) bundle.getSerializable("login_action");
        // A response without an action is ignored: no callback fires and the login stays pending.
        if (action == null) return;

        switch (action) {
            case FB_LOGIN:
                String appId = bundle.getString("appId");
                // The Facebook app id comes from the response bundle. The login uses Gtv3's main
                // activity, not this task's activity.
                FBWrapper.login2Platform(Gtv3.getMainActivity(), appId);
                break;
            case GOOGLE_LOGIN:
                GPBL_GoogleWrapper.login2Platform(Gtv3.getMainActivity());
                break;
            case LOGIN_DONE:
                super.onResponse(bundle);
                break;
        }
    }
}
