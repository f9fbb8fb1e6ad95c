/*
 * Opens a web payment page for APK billing and handles the result the page returns. The
 * constructor stores the chosen server id in UserInfo and keeps the order and role values. getURL
 * picks POST for URLs containing "shtml" and GET otherwise, and getParams signs the game code,
 * server id, user id, IP and a millisecond timestamp with the MD5 key. When the result is "0",
 * onResponse shows a success dialog, records a purchase analytics event and fires the global APK
 * billing callback; otherwise it shows an error dialog with the code and message.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import ixrelio.Gtv3;
import ixrelio.analytics.GtAnalytics;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.OrderTrace;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.common.i18n;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskAPKBilling extends WebViewTask {
	private String oid = "";
	private String rid = "";
	private String rname = "";
	

	public WebTaskAPKBilling(Activity activity, int serverId, String oid, String rid, String rname) {
		super(activity, "post");
		// Stored globally so that getParams, which reads the id back from UserInfo, signs with
		// this server id.
		UserInfo.setServerId(serverId);
		this.oid = oid;
		this.rid = rid;
		this.rname = rname;
	}

	@Override
	protected String getURL() {
		String url = GtSetting.get(Opt.URL_APK_BILLING);
		// The method is chosen each time the URL is read, so it follows the configured URL.
		if (url.contains("shtml")) {
			setMethod("post");
		} else {
			setMethod("get");
		}
		return url;
	}

	@Override
	protected String getParams() {
		GtLog.i("Gtv3", "WebTaskAPKBilling getParams");
		String gameCode = GtSetting.get(Opt.GAME_CODE);
		String sid 		= Integer.toString(UserInfo.getServerId());
		String uid 		= UserInfo.getUserId();
		String ip 		= AndroidUtility.getIPAddress(true);
		// Milliseconds here, unlike the seconds used by the API tasks.
		String time 	= String.valueOf(System.currentTimeMillis());
		String md5Key 	= GtSetting.get(Opt.MD5_KEY);
		String ifr_locale = LocaleHelper.getWebLocale();

		String plainText = gameCode + sid + uid + ip + time + md5Key;
		String hash = MD5.crypt(plainText);

		String params = "gamecode=" + gameCode
				+ "&GameID=" + gameCode
				+ "&uid=" + uid
				+ "&sid=" + sid
				+ "&ip=" + ip 
				+ "&time=" + time 
				+ "&hash=" + hash
				+ "&platform=Android"
				+ "&oid=" + this.oid
				+ "&rid=" + this.rid
				+ "&rname=" + this.rname
				+ "&request_locale=" + ifr_locale
				+ "&version=12";

		return params;
	}

	@Override
	public void onResponse(Bundle info) {
		String _result 	= info.getString("result");
		// A missing result ends quietly, with no dialog and no callback.
		if (_result == null) {
			GtLog.d("Gtv3", "APK Billing onResponse: result is null");
			return;
		}

		String _message = info.getString("message");
		if (_result.trim().equalsIgnoreCase("0")) {
			UIUtility.showConfirmDali18n(activity, TextId.apk_billing_title, TextId.apk_billing_success, null);
			GtAnalytics.purchaseEvent(OrderTrace.fromAPKBilling(_message));
			Gtv3.apkBillingCallback.success();
		} else {
			String title = i18n.get(activity, TextId.error_title);
			// For example, result 5 with message "x" shows "[5] x" followed by the
			// customer-service line.
			String message = String.format("[%s] %s\n%s", _result, _message, i18n.get(activity, TextId.call_customer_service));
			UIUtility.showConfirmDialog(activity, title, message, null);
		}
	}



}
