/*
 * First step of a Google billing purchase. It fetches the game's pay info, finds the product named
 * in the OrderTrace, stores the billing key and product info on that OrderTrace, and then starts
 * ApiTaskMakeGtOrder with it. A server error, invalid pay info or an unknown product each end the
 * flow through forceFailID, with its own error code and text ID. The constructor also sets the
 * UserInfo server ID from the order, which later tasks read.
 */
package ixrelio.task;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.OrderTrace;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.protocol.PayInfo;
import ixrelio.protocol.ProductInfo;

public class ApiTaskPayInfo extends ApiTaskGoogleBillingBase {

    public ApiTaskPayInfo(Activity activity, OrderTrace orderTrace) {
        super(activity, orderTrace, TextId.title_get_pay_info);
        // Set before the request runs, so tasks started later in this flow, including
        // ApiTaskAnaGtPurchase, report this order's server.
        UserInfo.setServerId(orderTrace.getServerId());
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_GOOGLE_BILLING_GET_PAY_INFO);
    }

    @Override
    protected String getPostData() {
        GtLog.i("Gtv3", "ApiTaskPayInfo getpostData");
        String gameCode = GtSetting.get(Opt.GAME_CODE);
        String currentTime = "" + System.currentTimeMillis() / 1000;
        // The hash input is gameCode, "0", the time in seconds and the MD5_KEY setting, matching
        // the fields sent in the body.
        String hash = MD5.crypt(gameCode + "0" + currentTime + GtSetting.get(Opt.MD5_KEY));
        return "gamecode=" + gameCode
                + "&ostype=0"
                + "&time=" + currentTime
                + "&hash=" + hash;
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskPayInfo onResponse: " + response);

        try {
            JSONObject json = new JSONObject(response);
            String res = json.getString("result");
            // Each failure check returns right after forceFailID, so the next step in the chain is
            // not started.
            if (!res.equalsIgnoreCase("0")) {

                forceFailID(
                        activity,
                        GtCallback.Error.SERVER_ERROR,
                        TextId.google_billing_response_error
                );
                return;
            }

            // optJSONObject gives null when "message" is missing, so PayInfo may be built from
            // null and then fail isValid.
            PayInfo payInfo = new PayInfo(json.optJSONObject("message"));
            if(!payInfo.isValid()) {

                forceFailID(
                        activity,
                        GtCallback.Error.INVALID_PAY_INFO,
                        TextId.google_billing_invalid_pay_info
                );
                return;
            }

            // Matched by the product ID the order was started with; if it is not in the pay info,
            // the order is failed with NO_PRODUCT.
            ProductInfo idProduct = payInfo.findProduct(orderTrace.getProductId());
            if(idProduct == null) {

                forceFailID(
                        activity,
                        GtCallback.Error.NO_PRODUCT,
                        TextId.google_billing_no_product
                );
                return;
            }

            // Both values must be on orderTrace before the next task starts, because
            // ApiTaskMakeGtOrder receives this same object.
            orderTrace.setGoogleKey(payInfo.getKey());
            orderTrace.setProductInfo(idProduct);

            new ApiTaskMakeGtOrder(activity, orderTrace)
                    .executeOnExecutor(Gtv3.Cached_Thread_Pool);
        }
        catch(JSONException ex) {

            try {
                GtLog.d("Gtv3", "Error! ApiTaskPayInfo onResponse: " + ex.getMessage());
            } catch(Exception e) {
                Log.e("Gtv3", e.getMessage());
            }
        }
    }
}
