/*
 * Fetches promotion settings from the server and uses them to set up the SDK's share, Facebook,
 * analytics, update, floating-menu and banner components. getPostData builds a form body signed
 * with an MD5 of the game code, OS type, Unix-seconds time and the configured key, and onResponse
 * parses the JSON reply. The one-time start-up calls (initApp, onAppResume, initEnd) run only on
 * the first successful reply, while getResource runs on every successful one. Any exception while
 * parsing or setting up marks the server as unreachable and shows a failure alert.
 */
package ixrelio.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import ixrelio.Gtv3;
import ixrelio.activity.BannerActivity;
import ixrelio.analytics.GtAnalytics;
import ixrelio.common.Const;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.MD5;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.protocol.PromoteInfoDetail;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.FtMenuWrapper;
import ixrelio.wrapper.ShareWrapper;
import ixrelio.wrapper.UpdateWrapper;

public class ApiTaskPromoInfo extends ApiDialogTask {

	public ApiTaskPromoInfo(Activity activity) {
		super(activity, TextId.title_get_promote_info);
	}

	@Override
	protected String getURL() {
		return GtSetting.get(Opt.URL_GET_PROMOTE_INFO);
	}

	@Override
	protected String getPostData() {
		GtLog.i("Gtv3", "ApiTaskPromoInfo getpostData");
		String gameCode = GtSetting.get(Opt.GAME_CODE);
		String osType = "0";
		// Seconds, not milliseconds; the same string goes into both the hash and the time field so
		// the server can recompute the hash.
		String time = ""+System.currentTimeMillis() / 1000;
		String hash = MD5.crypt(gameCode + osType + time
				+ GtSetting.get(Opt.MD5_KEY));

		return "gamecode=" + gameCode 
				+ "&ostype=" + osType 
				+ "&time=" + time
				+ "&hash=" + hash;
	}

	@Override
	protected void onResponse(String response) {
		GtLog.d("Gtv3", "ApiTaskPromoInfo onResponse: " + response);
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString("result");

			Boolean isOk = result
					.equalsIgnoreCase("0");
			// Any result other than "0" (case-insensitive) returns quietly, with no alert and no
			// component setup.
			if (!isOk) {
				GtLog.d("Gtv3", "Error! ApiTaskPromoInfo onResponse: result is not 0");
				return;
			}
			
			JSONObject message = json.getJSONObject("message");
			PromoteInfoDetail promoInfo = new PromoteInfoDetail(message);
			ShareWrapper.init(promoInfo);
			FBWrapper.init(activity, promoInfo.Facebook, GtSetting.isTesting());
			GtAnalytics.initialize(activity, promoInfo);
			UpdateWrapper.init(activity, promoInfo.UpdateNotify);
			FtMenuWrapper.init(promoInfo.FtMenu);
			BannerActivity.setBannerInfo(promoInfo.Banner);
			
			// Keeps repeated promo fetches from running onAppResume and initEnd again.
			if(!Gtv3.initApp){
				Log.i("Gtv3", "set initApp = true");
				Gtv3.initApp = true;
				Gtv3.onAppResume(activity);
				Gtv3.initEnd();
			}
			
			Gtv3.getResource();
			
		} catch (Exception e) {
			try {
				GtLog.d("Gtv3", "Error! ApiTaskPromoInfo onResponse: " + e.getMessage());
				Gtv3.ServerConnect = false;
				String connectFail = i18n.get(activity, TextId.server_connect_fail);
				// Falls back to the built-in text when no localised string is found.
				if("".equals(connectFail)){
					connectFail = Const.SERVER_CONNECT_FAIL;
				}
				Gtv3.ServerConnectFailAlert(activity, connectFail, Toast.LENGTH_LONG);
			} catch (Exception ex2) {
				Log.e("Gtv3", ex2.getMessage());
			}
		}

	}

}
