/*
 * Opens the service page for the current user on a given server. The constructor stores the server
 * id in UserInfo. getParams reads it back together with the user id, IP and time, then signs them
 * with an MD5 hash. The hash uses the MD5_KEY setting, which is itself never sent.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskService extends WebViewTask {

    public WebTaskService(Activity activity, int serverId) {
        super(activity, "post");
        // The server id has to be in UserInfo before getParams runs, because getParams reads it
        // back as sid.
        UserInfo.setServerId(serverId);
    }

    @Override
    protected String getURL() {
        // "shtml" in the URL means POST; otherwise GET.
        String url = GtSetting.get(Opt.URL_SERVICE);
        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskService getParams");
        String parmas = "";
        parmas += "gamecode=" + GtSetting.get(Opt.GAME_CODE);
        parmas += "&GameID=" + GtSetting.get(Opt.GAME_CODE);
        String sid = UserInfo.getServerIdStr();
        parmas += "&uid=" + UserInfo.getUserId();
        parmas += "&sid=" + sid;
        String ip = AndroidUtility.getIPAddress(true);
        parmas += "&ip=" + ip;
        // Milliseconds since the epoch. The same string is used in the "time" parameter and in the
        // hash, so the two match.
        String time = String.valueOf(System.currentTimeMillis());
        parmas += "&time=" + time;
        // The fields are concatenated in a fixed order: game code, sid, uid, ip, time, then
        // MD5_KEY. Changing this order, or any value on one side only, gives a hash that no longer
        // matches the fields sent.
        String hash = GtSetting.get(Opt.GAME_CODE) + sid + UserInfo.getUserId() + ip + time + GtSetting.get(Opt.MD5_KEY);
        String md5Str = MD5.crypt(hash);
        parmas += "&hash=" + md5Str;
        parmas += "&version=" + "12";
        parmas += "&platform=" + "Android";

        String lc = LocaleHelper.getWebLocale();
        parmas += "&request_locale=" + lc;

        return parmas;
    }

    @Override
    public void onResponse(Bundle bundle) {

    }
}
