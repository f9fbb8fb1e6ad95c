/*
 * Opens a given web page for the current user inside the SDK's web view and sends a signed
 * identity query. The HTTP method defaults to GET and switches to POST for URLs containing
 * ".shtml". getParams reads the server, user and role ids from UserInfo and hashes the game code,
 * server id, user id, IP, millisecond time and key with MD5. Whatever the page returns is ignored.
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

public class WebTaskCommonGt extends WebViewTask {
	private String url;

	public WebTaskCommonGt(Activity activity, String url) {
		super(activity, "get");
		this.url = url;
		if (url.contains(".shtml")) {
			setMethod("post");
		}
	}

	@Override
	protected String getURL() {
		return url;
	}

	@Override
	protected String getParams() {
		GtLog.i("Gtv3", "WebTaskCommonGt getParams");

		String gameCode 	= GtSetting.get(Opt.GAME_CODE);
		String serverId 	= UserInfo.getServerIdStr();
		String userId 		= UserInfo.getUserId();
		String roleId 		= UserInfo.getRoleId();
		String ip 			= AndroidUtility.getIPAddress(true);
		String time 		= String.valueOf(System.currentTimeMillis());
		String ifr_locale 	= LocaleHelper.getWebLocale();
		String md5Key 		= GtSetting.get(Opt.MD5_KEY);

		// The role id and locale are sent but are not part of the hash.
		String plainText = gameCode + serverId + userId + ip + time + md5Key;
		String hash = MD5.crypt(plainText);

		String params = "gamecode=" + gameCode 
				+ "&GameID=" + gameCode
				+ "&uid=" + userId 
				+ "&sid=" + serverId 
				+ "&ip=" + ip 
				+ "&time=" + time 
				+ "&hash=" + hash
				+ "&version=12"
				+ "&platform=Android"
				+ "&rid=" + roleId
				+ "&request_locale=" + ifr_locale;

		return params;
	}

	@Override
	public void onResponse(Bundle info) {
	}

}
