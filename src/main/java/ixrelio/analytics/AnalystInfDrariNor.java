/*
 * Reports install, login, purchase and custom events by launching ApiTaskAnaGt tasks on
 * Gtv3.Cached_Thread_Pool, so each call returns before its request runs. loginWithServerId stores
 * the character, server and day of month. onAppResume uses them to send the login again once the
 * day of month has changed. The progress and economy events are accepted but send nothing.
 */
package ixrelio.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;

import ixrelio.Gtv3;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.OrderTrace;
import ixrelio.common.UserInfo;
import ixrelio.protocol.PromoteInfoDetail;
import ixrelio.task.ApiTaskAnaGtCustomEvent;
import ixrelio.task.ApiTaskAnaGtInstall;
import ixrelio.task.ApiTaskAnaGtLogin;
import ixrelio.task.ApiTaskAnaGtPurchase;

class AnalystInfDrariNor implements AnalystInf {
	
	/**
	 * Day of month (1–31) when the last login event was sent; stays -1 until loginWithServerId
	 * first runs.
	 */
	private int foo_LoginDay = -1;
	/**
	 * Empty until loginWithServerId runs; onAppResume treats an empty name as not logged in and
	 * skips the resend.
	 */
	private String foo_charName = "";
	private int foo_serverId = 0;
	
	@Override
	public void initialize(final Activity activity,PromoteInfoDetail promoInfo) {
		//取得使用者資訊，裝置號碼、國家、語系
		boolean sendInstall =  activity.getSharedPreferences("Gtv3SDK", Context.MODE_PRIVATE)
				.getBoolean("SendInstall", false);
		boolean advid_len = GtSetting.checkSend();
		
		// The install event goes out only when GtSetting.checkSend() allows it and the
		// "SendInstall" preference is still false; otherwise initialize does nothing.
		if (advid_len && !sendInstall) {
			String country = AndroidUtility.getCountry();
			String lang = AndroidUtility.getLanguage();

			ApiTaskAnaGtInstall task = new ApiTaskAnaGtInstall(activity, GtSetting.advid, country, lang);
			task.executeOnExecutor(Gtv3.Cached_Thread_Pool);

			// Initialize end, set flag.
			GtSetting.canSendInstall = false;
		}
	}

	@Override
	public void loginGTComplete(String userId) {
		UserInfo.setUserId(userId);
	}

	@Override
	public void loginWithServerId(String charName, int serverId) {
		GtLog.i("Gtv3", "DrariNor loginWithServerId");
		
		foo_charName = charName;
		foo_serverId = serverId;
		// Recorded so onAppResume can tell whether the day of month differs from the day of this
		// login.
		foo_LoginDay = getToday();
		ApiTaskAnaGtLogin task = new ApiTaskAnaGtLogin(charName, serverId);
		task.executeOnExecutor(Gtv3.Cached_Thread_Pool);
	}

	@Override
	public void purchase(OrderTrace orderTrace, String amount, String transationId) {
		GtLog.i("Gtv3", "DrariNor purchase");
		
		ApiTaskAnaGtPurchase task = new ApiTaskAnaGtPurchase(orderTrace.getProductInfo().money);
		task.executeOnExecutor(Gtv3.Cached_Thread_Pool);			
	}

	@Override
	public void buyItem(String itemType, int asset, String name, String location) {
	}

	@Override
	public void getMoney(String currency, int totalMoney, String type, String amount) {
	}

	@Override
	public void completedTutorial(String store, boolean isFinishTutorial) {
	}

	@Override
	public void achievedLevel(int level) {
	}

	@Override
	public void gameProgressEvent(AnalyticsDefine.ProgressionStatus progresStat, String step, String level, String stage) {
	}

	@Override
	public void createRole() {
		GtLog.i("Gtv3", "DrariNor createRole");
		CustomEvent("create_role", 1);
	}

	@Override
	public void onAppResume() {
		//檢查是否跨天，跨天則重新送出登入
		if(foo_charName.length() > 0 && foo_LoginDay != getToday()){
			// Example: a login on the 14th and a resume on the 15th give 14 != 15, so the stored
			// character and server are sent again and the stored day becomes 15.
			loginWithServerId(foo_charName, foo_serverId);
		}
	}
	
	private int getToday(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void CustomEvent(String eventType, int eventValue) {
		GtLog.i("Gtv3", "DrariNor CustomEvent");
		ApiTaskAnaGtCustomEvent task = new ApiTaskAnaGtCustomEvent(eventType, eventValue);
		task.executeOnExecutor(Gtv3.Cached_Thread_Pool);
	}
}
