/*
 * Sends a Twitter share update to the community page. shareSuccess finishes the current activity
 * and runs the task. The base request then calls getData, which builds a JSON-like summary of the
 * player. getData encrypts that summary with AES and URL-encodes the result.
 */
package ixrelio.task;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import ixrelio.common.AesUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TwitterCommOption;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskTwitterCommUpdateShare extends WebTaskTwitterCommBase {
    public WebTaskTwitterCommUpdateShare(Activity activity) {
        // Fixes the option to TWITTER, so the base getParams sends "option=TWITTER".
        super(activity, TwitterCommOption.TWITTER);
    }

    @Override
    String getData() {
        GtLog.i("Gtv3", "WebTaskTwitterCommUpdateShare getData");
        int serverId = UserInfo.getServerId();
        String userId = UserInfo.getUserId();
        String roleId = UserInfo.getRoleId();
        boolean isTwitterLikedFans = FBWrapper.isTwitterLikedFans();

        // Filled into the email slot, so email is always sent as "".
        String string = "";
        String language = LocaleHelper.getLanguage();

        // 順序: sid, uid, rid, isLike, isTwitter, email, language, platform, pageIndex
        Locale locale = Locale.getDefault();
        String pattern = "{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, isTwitter:%b, email:\"%s\", language:\"%s\", platform:\"%s\", pageIndex:%d}";
        // Locale.US makes %d and %b print ASCII digits and "true"/"false", whatever the device
        // locale.
        Locale locale2 = Locale.US;
        // isLike is always false and pageIndex is always 3. For example, server 5 and user "u1"
        // give a string that starts "{sid:5, uid:\"u1\", ...".
        String data = String.format(locale2, pattern, serverId, userId, roleId, false, isTwitterLikedFans, string, language, "Android", 3);
        // Uses the AES key and IV from GtSetting; the encrypted text is URL-encoded so it can go
        // into the query string.
        AesUtility aesUtil = new AesUtility(GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));
        try {
            data = URLEncoder.encode(aesUtil.encrypt(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding fails, the request still goes out, with an empty data value.
            data = "";
        }
        return data;
    }

    @Override
    public void shareSuccess() {
        // Finishes the activity before the community request is sent.
        activity.finish();
        execute();
    }
}
