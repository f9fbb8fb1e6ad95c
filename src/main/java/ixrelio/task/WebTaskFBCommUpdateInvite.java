/*
 * Reports a completed Facebook invite to the community page. inviteSuccess stores the invited ids,
 * finishes the current activity and runs the task. getData then builds a payload listing those
 * ids, encrypts it with AES and URL-encodes it. getData depends on inviteSuccess having run first,
 * because inviteList starts out null.
 */
package ixrelio.task;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import ixrelio.common.AesUtility;
import ixrelio.common.FBCommOption;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.UserInfo;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;

public class WebTaskFBCommUpdateInvite extends WebTaskFBCommBase {

	private List<String> inviteList;
	
	public WebTaskFBCommUpdateInvite(Activity activity) {
		super(activity, FBCommOption.INVITE);
	}

	@Override
	String getData() {
		GtLog.i("Gtv3", "WebTaskFBCommUpdateInvite getData");
		String toids = "";
		// Builds a comma-separated quoted list: ids a and b give "a", "b", and an empty list gives
		// an empty array.
		for(String id:this.inviteList){
			if(toids.length() == 0){
				toids = "\"" +id + "\"";
			}else{
				toids += ", \"" +id + "\"";
			}			
		}
		
		
		int sid 		= UserInfo.getServerId();
		String uid 		= UserInfo.getUserId();
		String rid 		= UserInfo.getRoleId();
		boolean isLike = FBWrapper.isLikedFans();
		// Email is always sent empty for invites.
		String email = "";
		String language = LocaleHelper.getLanguage();
		String platform = "Android";

		String data = String.format(Locale.US,
				"{sid:%d, uid:\"%s\", rid:\"%s\", isLike:%b, email:\"%s\", language:\"%s\", inviteList:[%s], platform:\"%s\"}", 
				sid, uid, rid,
				isLike, email, 
				language, toids, platform);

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
	public void inviteSuccess(List<String> inviteList) {
		this.inviteList = inviteList;
		activity.finish();
		execute();
	}
}
