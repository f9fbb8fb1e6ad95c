/*
 * Base for web-view tasks that open the Facebook community page and also act as Facebook result
 * callbacks. getURL picks POST for URLs containing "shtml" and GET otherwise, and getParams wraps
 * the subclass's getData payload with the game code, option name, locale and version. The success
 * callbacks do nothing here, so each subclass overrides only the one it needs. Any failure removes
 * the task from WebViewTaskContainer and shows an error dialog.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;

import java.util.List;

import ixrelio.GtCallback;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.inf.FBResultCallback;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.LocaleHelper;

abstract class WebTaskFBCommBase extends WebViewTask implements FBResultCallback {

	private FBCommOption option;
	
	WebTaskFBCommBase(Activity activity, FBCommOption option) {
		super(activity, "get");
		this.option = option;
	}

	@Override
	protected String getURL() {
		String url = GtSetting.get(Opt.URL_FB_COMMUNITY);		
		if (url.contains("shtml")) {
			setMethod("post");
		} else {
			setMethod("get");
		}
		return url;
	}

	/**
	 * Must return an already encoded payload, because getParams appends it to the query as it is.
	 */
	abstract String getData();

	@Override
	protected String getParams() {
		
		GtLog.i("Gtv3", "WebTaskFBCommBase getParams");
		String gameCode = GtSetting.get(Opt.GAME_CODE);
		String data = getData();
		String ifr_locale = LocaleHelper.getWebLocale();
		
		String params = "GameID=" + gameCode
				+ "&option=" + this.option.name()
				+ "&platform=Android"
				+ "&request_locale=" + ifr_locale
				+ "&version=12"
				+ "&data=" + data;

		return params;
	}

	@Override
	public void loginSuccess(AccessToken accessToken) {

	}

	@Override
	public void inviteSuccess(List<String> inviteList) {

	}

	@Override
	public void shareSuccess() {

	}
	
	void forceFail(String message) {
		WebViewTaskContainer.takeOut(getKey());
		UIUtility.showConfirmDali18n(activity, TextId.error_title, message, null);
	}

	@Override
	public void fail(GtCallback.Error error, String message) {
		forceFail(message);
	}
	
	@Override
	public void onResponse(Bundle info) {
	}

	
}
