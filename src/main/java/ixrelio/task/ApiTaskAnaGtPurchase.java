/*
 * Reports a purchase amount to the purchase-analytics URL, together with the current server, user,
 * game, channel and advertising ID, and a timestamped MD5 hash. The server ID is read from
 * UserInfo, which ApiTaskPayInfo sets when a billing flow starts. The response is only logged.
 */
package ixrelio.task;

import ixrelio.common.Channel;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;

public class ApiTaskAnaGtPurchase extends ApiTask {

    private String money;

    public ApiTaskAnaGtPurchase(String money) {
        this.money=money;
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_ANALYTIC_PURCHASE);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskAnaGtPurchase getPostData");

        // Read from UserInfo at send time, so it reflects the last server set there.
        String sid = UserInfo.getServerIdStr();
        String uid = UserInfo.getUserId();
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        Channel channel = GtSetting.getChannel();
        String channelString = channel == Channel.GOOGLE_PLAY ? "google" : "third";
        String currentTime = "" + (System.currentTimeMillis()/1000);
        // Same hash layout as the other analytics tasks: gameCode, uid, "0", the time in seconds,
        // then "12".
        String hash = MD5.crypt(gameCode + uid + "0" + currentTime + "12");
        String advid = GtSetting.advid;

        // The money string is inserted without URL-encoding, exactly as the caller formatted it.
        return "money=" + money
                + "&sid=" + sid
                + "&uid=" + uid
                + "&gamecode=" + gameCode
                + "&ostype=0"
                + "&channel=" + channelString
                + "&time=" + currentTime
                + "&version=12"
                + "&hash=" + hash
                + "&advid=" + advid
                + "&af=" + GtSetting.AfUid;
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskAnaGtPurchase onResponse: " + response);
    }
}
