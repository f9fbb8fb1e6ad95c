/*
 * Posts the order's game, server, user, source order id, product, price, points, device IP and
 * time, signed with an MD5 over them and the MD5 key. On result "0" the returned GT order id goes
 * into the order trace and the Google purchase starts. Any other result, or an unreadable reply,
 * ends the purchase through forceFail.
 */
package ixrelio.task;

import android.app.Activity;

import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.OrderTrace;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.GPBL_GoogleWrapper;

/**
 * @brief Has the GT server open an order for the product, then starts the Google purchase.
 */
class ApiTaskMakeGtOrder extends ApiTaskGoogleBillingBase {

    ApiTaskMakeGtOrder(Activity activity, OrderTrace orderTrace) {
        super(activity, orderTrace, TextId.title_get_gt_order);
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_START_PURCHASE);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskMakeGtOrder getPostData");
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        String serverId = orderTrace.getServerIdStr();
        String userId = UserInfo.getUserId();
        String oid = orderTrace.getSrcOrderId();
        String productId = orderTrace.getProductInfo().productId;
        String money = orderTrace.getProductInfo().money;
        String point = orderTrace.getProductInfo().point;
        String ip = AndroidUtility.getIPAddress(true);
        // Seconds since the epoch, e.g. 12345678 ms gives "12345"; the same value is hashed and
        // sent.
        String time = "" + (System.currentTimeMillis() / 1000);
        // The hash covers the fields in the order they are posted, with the literal "Android" in
        // the platform position and the MD5 key last. The key itself is never posted.
        String hash = MD5.crypt(gameCode + serverId + userId + oid + "Android" + productId + money + point + ip + time
                + GtSetting.get(Opt.MD5_KEY));
        return "gamecode=" + gameCode
                + "&sid=" + serverId
                + "&uid=" + userId
                + "&oid=" + oid
                + "&platform=Android"
                + "&pid=" + productId
                + "&money=" + money
                + "&point=" + point
                + "&ip=" + ip
                + "&time=" + time
                + "&hash=" + hash;
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskMakeGtOrder onResponse: " + response);
        try {
            JSONObject json = new JSONObject(response);
            if (!json.getString("result").equalsIgnoreCase("0")) {
                forceFailID(activity, GtCallback.Error.SERVER_ERROR, TextId.google_billing_response_error);
                return;
            }
            // Set before startBilling, which receives the same orderTrace.
            orderTrace.setGtOrderId(json.getString("message"));
            GPBL_GoogleWrapper.startBilling(activity, orderTrace);
        } catch (Exception e) {
            // Also reached when the reply is not JSON, as on a failed connection, or when it lacks
            // result or message.
            forceFail(activity, GtCallback.Error.READ_RETURNED_ERROR, e.getMessage());
        }
    }
}
