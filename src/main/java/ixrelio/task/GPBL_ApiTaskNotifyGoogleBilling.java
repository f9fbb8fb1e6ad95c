/*
 * Reports a completed Google Play purchase to the payment server for checking, then passes the
 * server's reply to the consume step. getPostData takes the order details from the OrderTrace and
 * takes the original JSON and signature from the Purchase, then signs a fixed sequence of fields
 * with an MD5 hash. On success, onResponse records the player's purchase totals on the order's
 * product info before calling consumeIAB. A non-zero result or unreadable JSON ends the task
 * through the base class's failure methods.
 */
package ixrelio.task;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.billingmodule.BaseGamePlayActivity;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.OrderTrace;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.GPBL_GoogleWrapper;

public class GPBL_ApiTaskNotifyGoogleBilling extends ApiTaskGoogleBillingBase {

	private OrderTrace orderTrace;
	private Purchase purchase;
	private BaseGamePlayActivity baseGamePlayActivity;

	/**
	 * The order goes to the base class and is also kept here, because getPostData and onResponse
	 * read it directly.
	 */
	public GPBL_ApiTaskNotifyGoogleBilling(OrderTrace order, Purchase purchase, BaseGamePlayActivity baseGamePlayActivity){
		super(Gtv3.getMainActivity(), order, TextId.title_sync_google_order);
		this.orderTrace = order;
		this.purchase = purchase;
		this.baseGamePlayActivity = baseGamePlayActivity;
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_PAY);
	}
	
	@Override
	protected String getPostData() {
		GtLog.i("Gtv3", "ApiTaskNotifyGoogleBilling getPostData");
		String gameCode 	= GtSetting.get(Opt.GAME_CODE);
		String serverId 	= this.orderTrace.getServerIdStr();
		String userId 		= UserInfo.getUserId();
		String externalOid 	= this.orderTrace.getSrcOrderId();
		String platform 	= "Android";
		String internalOid 	= this.orderTrace.getGtOrderId();
		String productId 	= this.orderTrace.getProductInfo().productId;
		String money 		= this.orderTrace.getProductInfo().money;
		String point 		= this.orderTrace.getProductInfo().point;
		String ip 			= AndroidUtility.getIPAddress(true);
		String time 		= "" + (System.currentTimeMillis() / 1000);
		
		// "gamecode+sid+uid+oid+platform+purchase+pid+money+point+ip+time+key"
		String plainText = gameCode + serverId + userId + externalOid + platform + internalOid
				+ productId + money + point + ip + time + GtSetting.get(Opt.MD5_KEY);
		// signatureData, signature and token are sent in the body but are not part of the hash.
		String hash = MD5.crypt(plainText);

		String signatureData = purchase.getOriginalJson();
		String signature = purchase.getSignature();
		String billingToken = "";
		try {
			JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
			// Reads "token" and falls back to "purchaseToken" when it is absent; if the JSON can't
			// be parsed, the token stays empty and the request is still sent.
			billingToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The server's names differ from the local ones: "purchase" carries the internal order id
		// and "oid" carries the external one.
		String params = "&gamecode=" + gameCode 
				+ "&sid=" + serverId
				+ "&uid=" + userId 
				+ "&oid=" + externalOid 
				+ "&platform=" + platform 
				+ "&purchase=" + internalOid
				+ "&pid=" + productId 
				+ "&money=" + money 
				+ "&point=" + point
				+ "&signatureData=" + signatureData
				+ "&signature=" + signature
				+ "&token=" + billingToken
				+ "&ip=" + ip
				+ "&time=" + time 
				+ "&hash=" + hash;

		return params;
	}

	@Override
	protected void onResponse(String response) {
		GtLog.d("Gtv3", "ApiTaskNotifyGoogleBilling onResponse: " + response);
		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			Boolean isOk = result.equalsIgnoreCase("0");

			if (isOk) {
				String message = json.optString("message");
				// "extra" is the player's new cumulative total; subtracting this order's money
				// gives the total before it. For example, extra 500 and money "100" give old 400
				// and new 500. A missing extra counts as 0.
				int newTotalPurchase = json.optInt("extra", 0);
				this.orderTrace.getProductInfo().old_totalPurchase = newTotalPurchase - Integer.parseInt(this.orderTrace.getProductInfo().money);
				this.orderTrace.getProductInfo().new_totalPurchase = newTotalPurchase;

				// Consumption happens only after the server has accepted the purchase.
				GPBL_GoogleWrapper.consumeIAB(message, this.orderTrace);

			} else {
				forceFailID(Gtv3.getMainActivity(), GtCallback.Error.SERVER_ERROR, TextId.google_billing_response_error);
			}
		} catch (JSONException e) {
			// A malformed reply fails the task with the parser's message as the shown text.
			forceFail(Gtv3.getMainActivity(), GtCallback.Error.READ_RETURNED_ERROR, e.getMessage());
			try {
				GtLog.d("Gtv3", "Error! ApiTaskNotifyGoogleBilling onResponse: " + e.getMessage());
			} catch(Exception ex2) {
				Log.e("Gtv3", ex2.getMessage());
			}
		}
	}

}
