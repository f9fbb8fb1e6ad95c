/*
 * Reports a completed Facebook share to the community page. shareSuccess finishes the current
 * activity and runs the task. getData builds a player payload with an empty email and page index
 * 1, encrypts it with AES and URL-encodes it, and leaves the payload empty if the encoding fails.
 */
package ixrelio.task;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import ixrelio.common.AesUtility;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskFBCommUpdateShare extends WebTaskFBCommBase {

	public WebTaskFBCommUpdateShare(Activity activity) {
		super(activity, FBCommOption.SHARE);
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskFBCommUpdateShare getData");
		int sid 		= UserInfo.getServerId();
		String uid 		= UserInfo.getUserId();
		String rid 		= UserInfo.getRoleId();
		boolean isLike 	= FBWrapper.isLikedFans();
		boolean isTwitter = false;

		String email = "";

		String language = LocaleHelper.getLanguage();
		String platform = "Android";
		// pageIndex is a bare number here, whereas the open task sends it as a quoted string.
		String data = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, isTwitter:%b, email:\"%s\", language:\"%s\", platform:\"%s\", pageIndex:%d}", sid, uid, rid,
				isLike, isTwitter, email, language, platform, 1);

		AesUtility aesUtility = new AesUtility(GtSetting.get(Opt.AES_KEY), GtSetting.get(Opt.AES_IV));

		String encodeStr = "";

		try {
			encodeStr = URLEncoder.encode(aesUtility.encrypt(data), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodeStr = "";
		}

		return encodeStr;
	}

	@Override
	public void shareSuccess() {
		activity.finish();
		execute();
	}
}
