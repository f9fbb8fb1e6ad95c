/*
 * Static fan-out for analytics. initialize builds the list of enabled AnalystInf implementations
 * from PromoteInfoDetail flags and initializes each one, and every other method forwards its call
 * to each of them in list order. Until initialize succeeds with a non-null pInfo the list is null,
 * so all forwarding methods return without doing anything. purchaseEvent also derives threshold
 * events from the order's old and new purchase totals.
 */
package ixrelio.analytics;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import ixrelio.common.GtLog;
import ixrelio.common.OrderTrace;
import ixrelio.protocol.PromoteInfoDetail;

/**
 * 接口 外接工具
 *</br>
 *</br>Attach的工具共用接口
 *</br>(All Tools attach interface)
 *
 */
public class GtAnalytics {

	// 是否要開始記錄(Initialized)
	private static boolean initialized;
	// 記錄的工具
	private static List<AnalystInf> analysts;
	private static final int ANDROID_VER_4_4 = 19;
	/**
	 * Kept from initialize so purchaseEvent can read the purchase gap thresholds.
	 */
	private static PromoteInfoDetail promoteInfoDetail;

	// Need to init when app start.
	public static void initialize(Activity activity, PromoteInfoDetail pInfo) {
		GtLog.i("Gtv3", "Analytics init start");
		
		// Runs once: a second call finds the list already built and is ignored, and a null pInfo
		// leaves everything uninitialized.
		if (analysts == null && pInfo != null) {
			
			//先建立
			createAnalyst(pInfo);
			promoteInfoDetail = pInfo;
			
			//初始化
			for (AnalystInf a : analysts) {
				a.initialize(activity,pInfo);
			}
			// Set only after every analyst has been initialized; onAppResume checks it in addition
			// to the list.
			initialized = true;
		}
	}
	
	public static void loginGTComplete(String userId) {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {
			
			a.loginGTComplete(userId);
		}
	}

	// 登入記錄
	public static void loginWithServerId(String charName, int serverId) {
		GtLog.i("Gtv3", "analysts set ServerId");
		
		if (analysts == null) {
			return;
		}

		for (AnalystInf a : analysts) {
			
			a.loginWithServerId(charName, serverId);
		}
	}

	// 付費
	public static void purchaseEvent(OrderTrace orderTrace) {

		if (analysts == null) {
			return;
		}
		
		List<String> purchaseGapList = promoteInfoDetail.billingEvent.purchaseGapList;
		int old_totalPurchase = orderTrace.getProductInfo().old_totalPurchase;
		int new_totalPurchase = orderTrace.getProductInfo().new_totalPurchase;
		
		for (AnalystInf a : analysts) {

			//通用塞來源
			a.purchase(orderTrace, "MagicStone", "InGameStore");
			
			// 每跨過一個累計儲值門檻送出一次事件
			for(String purchaseGap : purchaseGapList){
				// Each gap string must parse as a positive integer; a non-numeric one throws
				// NumberFormatException, and "0" throws ArithmeticException in the division below.
				int gap = Integer.parseInt(purchaseGap);
				
				// Sends one event for each multiple of gap crossed, with i running from old/gap up
				// to new/gap - 1. Example: gap 1000, old total 2500 and new total 4200 give i = 2
				// and 3, so "whale1000" is sent with values 3 and 4; if no threshold is crossed,
				// no event is sent.
				for(int i = old_totalPurchase / gap; i + 1 < (new_totalPurchase / gap) + 1; i++){
					a.CustomEvent("whale" + purchaseGap, i+1);
				}
			}
			
		}

	}

	//自定義事件
	public static void customevent(String eventType, int eventValue){
		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {
			a.CustomEvent(eventType, eventValue);
		}
	}	
	
	// 獲得金錢
	public static void getMoney(String currency, int totalMoney, String type,
			String amount) {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {

			a.getMoney(currency, totalMoney, type, amount);
		}

	}

	// 購買
	public static void buyItem(String itemType, int asset, String name,
			String location) {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {

			a.buyItem(itemType, asset, name, location);

		}
	}

	// 完成教學
	public static void completedTutorial(String info, boolean isCompleted) {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {

			a.completedTutorial(info, isCompleted);

		}
	}

	// 達成 等級
	public static void achievedLevel(int level) {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {

			a.achievedLevel(level);

		}
	}

	// 主線任務進度
	public static void gameProgress(AnalyticsDefine.ProgressionStatus progresStat, String step,
			String level, String stage) {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {
			
			a.gameProgressEvent(progresStat, step, level, stage);
			
		}
	}
	
	public static void createRole() {

		if (analysts == null) {
			return;
		}
		
		for (AnalystInf a : analysts) {
			
			a.createRole();
			
		}
	}

	// On Activity on Resume Call
	public static void onAppResume() {

		if (analysts == null) {
			return;
		}

		if(!initialized)
			return;
		
		for (AnalystInf a : analysts) {
			
			a.onAppResume();
			
		}

	}

	private static void createAnalyst(PromoteInfoDetail pInfo) {
		analysts = new ArrayList<AnalystInf>();
		GtLog.i("Analytics init start", "create");
		
		// Flags must equal the exact string "true", so "True" or "1" leave a tool disabled; the
		// order of these checks is the order in which analysts receive every call.
		if (pInfo.Facebook.enableAnalytic.equals("true")) {
			analysts.add(new AnalystInfFacebook());
		}
		if (pInfo.AdWords.enable.equals("true")) {
			analysts.add(new AnalystInfAdWords());
		}
		if (pInfo.AppsFlyer.enable.equals("true")) {
			analysts.add(new AnalystInfAppsFlyer());
		}
		
		if (pInfo.GameAnalytics.enable.equals("true") && confirmAndroidVersion()) {
			analysts.add(new AnalystInfGameAnalytics());
		}
		if (pInfo.GoogleAnalytics.enable.equals("true")) {
			analysts.add(new AnalystInfGoogleAnalytics());
		}
		if(pInfo.DrariNor.enable.equals("true")){
			analysts.add(new AnalystInfDrariNor());			
		}
		if(pInfo.Firebase.enable.equals("true")){
			analysts.add(new AnalystInfFirebase());			
		}
	}

	private static boolean confirmAndroidVersion() {
		return Build.VERSION.SDK_INT >= ANDROID_VER_4_4;
	}

}
