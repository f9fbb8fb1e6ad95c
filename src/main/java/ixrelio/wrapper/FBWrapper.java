/*
 * Static front end for Facebook login, sharing, invites and fan-page links, keeping its state in
 * static fields. init must run first: it stores the PromoteInfoFacebook whose AppID, FansID and
 * TwitterID the other methods read, and points the SDK at that app id. Login, share and invite
 * requests are passed to FBActivity through an intent naming a HelperActivity action. They go
 * ahead only if FBActivity accepts the callback; otherwise they are just logged. loginFB switches
 * the SDK app id when the flow id differs, logging out first, and reports a current access token
 * directly instead of starting a login.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import ixrelio.activity.FBActivity;
import ixrelio.activity.HelperActivity;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.inf.FBResultCallback;
import ixrelio.protocol.PromoteInfoFacebook;
import ixrelio.task.WebTaskFBLogin;

public class FBWrapper {
	/**
	 * Set to true by the setters below and read through isLikedFans and isTwitterLikedFans.
	 */
	private static boolean isFBLikedFans = false;
	private static boolean isTwitterLikedFans = false;
	private static PromoteInfoFacebook promoteInfoFB;
	private static final String[] PLATFORM_SCOPE = {"public_profile", "email"};
	private static final String[] GAME_SCOPE = {"public_profile", "email"};

	private static Mode loginMode = Mode.NONE;


	public static void setLoginMode(Mode m) {
		loginMode = m;
	}

	public static void setIsFBLikedFans() {
		isFBLikedFans = true;
	}

	public static void setIsTwitterLikedFans() {
		isTwitterLikedFans = true;
	}

	public static boolean isLikedFans() {
		return isFBLikedFans;
	}

	public static boolean isTwitterLikedFans() {
		return isTwitterLikedFans;
	}

	/**
	 * Counts as logged in whenever the SDK holds a current access token; the token's expiry is not
	 * checked here.
	 */
	private static boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null ;
	}


	/**
	 * Logs out any existing session and points the SDK and app-event logging back at the app id
	 * stored by init, so init must have run.
	 */
	public static void switch2Game(Activity act) {
		if (isLoggedIn()) {
			LoginManager.getInstance().logOut();
		}
		FacebookSdk.setApplicationId(promoteInfoFB.AppID);
		AppEventsLogger.activateApp(act.getApplication(), promoteInfoFB.AppID);
	}


	/**
	 * Debug mode turns on SDK debug logging of requests, access tokens and app events.
	 */
	public static void init(Activity act, PromoteInfoFacebook info, boolean isDebug) {
		promoteInfoFB = info;

		if (isDebug) {
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}
		FacebookSdk.setApplicationId(info.AppID);
		AppEventsLogger.activateApp(act.getApplication(), promoteInfoFB.AppID);
	}


	public static void login2Platform(Activity act, String strFlowID) {
		GtLog.i("Gtv3", "FBWrapper login2Platform");
		// Uses the flow id as the Facebook app id with a WebTaskFBLogin as callback, so an id
		// different from the game's switches the SDK to another app.
		loginFB(act, strFlowID, new WebTaskFBLogin(act), PLATFORM_SCOPE);
	}



	public static void login2Game(Activity act, FBResultCallback fbCallback) {
		GtLog.i("Gtv3", "FBWrapper login2Game");
		// Uses the app id from init, so coming after a platform login with another id logs that
		// session out and switches back.
		loginFB(act, promoteInfoFB.AppID, fbCallback, GAME_SCOPE);
	}




	public static void FBlikeFanPage(Activity act) {
		GtLog.i("Gtv3", "FBWrapper FB_likeFanPage");

		// Opens the page in the Facebook app when AndroidUtility reports it enabled, otherwise in
		// a browser at the web page for the same FansID.
		if (AndroidUtility.isFBAppEnabled(act)) {

			Intent fbIntent = new Intent(Intent.ACTION_VIEW);
			fbIntent.setData(Uri.parse("fb://page/" + promoteInfoFB.FansID));
			act.startActivity(fbIntent);
		}
		else {
			final String urlFbPage = "https://www.facebook.com/" + promoteInfoFB.FansID;
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlFbPage)));
		}
	}
	public static void TwitterlikeFanPage(Activity act) {
		GtLog.i("Gtv3", "FBWrapper Twitter_likeFanPage");

		// The same app-or-browser choice as the Facebook page, using TwitterID.
		if (AndroidUtility.isTwitterAppEnabled(act)) {

			Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
			twitterIntent.setData(Uri.parse("twitter://user?screen_name=" + promoteInfoFB.TwitterID));
			act.startActivity(twitterIntent);
		}
		else {
			final String urlTwitterPage = "https://twitter.com/" + promoteInfoFB.TwitterID;
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwitterPage)));
		}
	}


	public static void postTwitterShare(Activity act, String url, FBResultCallback fbCallback) {
		GtLog.i("Gtv3", "FBWrapper postTwitterShare");

		// Sends the same FB_SHARE action as postShare, with the url carried in the params extra.
		if (FBActivity.setFBCallback(fbCallback)) {
			Intent intent = new Intent();
			intent.setClass(act, FBActivity.class);
			intent.putExtra("execute", HelperActivity.HelpAction.FB_SHARE);
			intent.putExtra("params", url);
			act.startActivity(intent);
		}
		else {
			GtLog.i("Gtv3", "postShare: error FB is doing other action");
		}
	}

	public static void postShare(Activity act, String url, FBResultCallback fbCallback) {
		GtLog.i("Gtv3", "FBWrapper postShare");

		if (FBActivity.setFBCallback(fbCallback)) {
			Intent intent = new Intent();
			intent.setClass(act, FBActivity.class);
			intent.putExtra("execute", HelperActivity.HelpAction.FB_SHARE);
			intent.putExtra("params", url);
			act.startActivity(intent);
		}
		else {
			GtLog.i("Gtv3", "postShare: error FB is doing other action");
		}
	}




	public static void inviteFriend(Activity act, FBResultCallback fbCallback) {
		GtLog.i("Gtv3", "FBWrapper inviteFriend");

		// No params extra is sent; FBActivity gets only the FB_INVITE action.
		if (FBActivity.setFBCallback(fbCallback)) {
			Intent intent = new Intent();
			intent.setClass(act, FBActivity.class);
			intent.putExtra("execute", HelperActivity.HelpAction.FB_INVITE);
			act.startActivity(intent);
		}
		else {
			GtLog.i("Gtv3", "inviteFriend: error FB is doing other action");
		}
	}


	private static void loginFB(Activity activity, String flowID, FBResultCallback fbCallback, String[] scope) {
		// Without init there is no app info, so the request is dropped and the callback is never
		// called.
		if (promoteInfoFB == null) {
			GtLog.d("Gtv3", "Error! FBWrapper Login with no Init");
			return;
		}

		// Switching to another app id drops the current session
		if (!TextUtils.equals(FacebookSdk.getApplicationId(), flowID)) {
			if (isLoggedIn()) {
				LoginManager.getInstance().logOut();
			}
			FacebookSdk.setApplicationId(flowID);
			AppEventsLogger.activateApp(activity.getApplication(), flowID);
		}


		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Any token still held after the switch step goes straight to loginSuccess without opening
		// FBActivity.
		if (accessToken != null) {
			fbCallback.loginSuccess(accessToken);
		}
		else {
			if (FBActivity.setFBCallback(fbCallback)) {
				Intent intent = new Intent();
				intent.setClass(activity, FBActivity.class);
				intent.putExtra("execute", HelperActivity.HelpAction.FB_LOGIN);
				// The requested permissions travel to FBActivity as a string array extra.
				intent.putExtra("scope", scope);
				activity.startActivity(intent);
			}
			else {
				GtLog.i("Gtv3", "loginFB: error FB is doing other action");
			}
		}
	}


	/**
	 * Values stored by setLoginMode; NONE until it is called.
	 */
	public enum Mode {
		NONE,
		PLATFORM,
		GAME
	}
}
