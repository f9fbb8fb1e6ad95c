/*
 * Opens the Facebook community page with the fans-count option, sending an AES-encrypted payload
 * that describes the player. Execution can be held back: execute first asks the Graph API for the
 * user's email when none is stored. It then runs the web task once that request finishes, whether
 * or not the request succeeded. loginSuccess switches Facebook login to game mode, keeps the token
 * for that request and calls execute again.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

import ixrelio.common.AesUtility;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskFBCommOpen extends WebTaskFBCommBase {

	private int pageIndex;
	private AccessToken fbToken;

	public WebTaskFBCommOpen(Activity activity, int serverId, int pageIndex) {
		super(activity, FBCommOption.FANS_COUNT);
		// Stored globally because getData reads the server id back from UserInfo.
		UserInfo.setServerId(serverId);
		this.pageIndex = pageIndex;
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskFBCommOpen getData");
		int sid 		= UserInfo.getServerId();
		String uid 		= UserInfo.getUserId();
		String rid 		= UserInfo.getRoleId();
		boolean isLike 	= FBWrapper.isLikedFans();
		boolean isTwitter = false;

		String email = UserInfo.getUserEmail();

		String language = LocaleHelper.getLanguage();
		String platform = "Android";
		// Locale.US keeps the %d server id in ASCII digits whatever the device locale; pageIndex
		// is sent as a quoted string here.
		String data = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, isTwitter:%b, email:\"%s\", language:\"%s\", platform:\"%s\", pageIndex:\"%s\"}", sid, uid, rid,
				isLike, isTwitter, email, language, platform, pageIndex);

		AesUtility aesUtility = new AesUtility(GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));

		String encodeStr = "";

		try {
			// Encrypted and then URL-encoded so the ciphertext survives inside the query; if the
			// encoding exception is thrown, the payload is empty.
			encodeStr = URLEncoder.encode(aesUtility.encrypt(data), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeStr = "";
		}

		return encodeStr;
	}

	@Override
	public void loginSuccess(AccessToken accessToken) {
		FBWrapper.setLoginMode(FBWrapper.Mode.GAME);
		fbToken = accessToken;
		execute();
	}

	@Override
	public void execute() {
		if (UserInfo.getUserEmail().length() == 0) {
			getFBEmail();
		} else {
			passExecute();
		}
	}

	private void passExecute() {
		super.execute();
	}

	private void getFBEmail() {
		GraphRequest.GraphJSONObjectCallback gcb = new GraphRequest.GraphJSONObjectCallback() {

			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				try {
					// Every branch ends in passExecute, so the page opens even when the email
					// request fails or returns nothing.
					if (object == null) {
						passExecute();
						return;
					}

					UserInfo.setUserEmail(object.optString("email"));
					GtLog.i("Gtv3", "WebTaskFBCommOpen getFBEmail success");
					passExecute();
				} catch (Exception e) {
					passExecute();
				}
			}
		};

		// fbToken is set only by loginSuccess.
		GraphRequest request = GraphRequest.newMeRequest(fbToken, gcb);

		Bundle parameters = new Bundle();
		parameters.putString("fields", "email");

		request.setParameters(parameters);
		request.executeAsync();
	}

}
