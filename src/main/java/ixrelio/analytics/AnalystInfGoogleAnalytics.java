/*
 * Turns SDK analytics calls into Google Analytics hits sent through one Tracker built in
 * initialize, so initialize must run before any other method. Every hit goes through a checkLogin
 * overload, which adds the user id from loginGTComplete as custom dimension 1 once that id is
 * non-empty. Purchases are sent as an enhanced-ecommerce screen view whose price and revenue come
 * from MoneyTransformTool, using the currency read in initialize. The other events are plain
 * category/action/label/value events, and onAppResume sends nothing.
 */
package ixrelio.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ixrelio.common.GtLog;
import ixrelio.common.OrderTrace;
import ixrelio.protocol.PromoteInfoDetail;

class AnalystInfGoogleAnalytics implements AnalystInf {
	GoogleAnalytics analytics;
	private Tracker tracker;
	private String currency;
	
	/**
	 * Empty until loginGTComplete; while it is empty, checkLogin leaves custom dimension 1 unset.
	 */
	private String loginUserId  = "";
	private boolean isLoggin() {
		return loginUserId .length() > 0;
	}
	
	/**
	 * Both overloads do the same for their builder type; each must be called before build() so
	 * that the dimension is part of the hit.
	 */
	private void checkLogin(HitBuilders.EventBuilder eventBuilder)
	{
		if(isLoggin())
			eventBuilder.setCustomDimension(1, loginUserId);
	}
	
	private void checkLogin(HitBuilders.ScreenViewBuilder builder)
	{
		if(isLoggin())
			builder.setCustomDimension(1, loginUserId);
	}
	
	@Override
	public void initialize(Activity activity,PromoteInfoDetail promoInfo) {
		analytics = GoogleAnalytics.getInstance(activity);
		// Queued hits are dispatched every 1800 seconds (30 minutes).
		analytics.setLocalDispatchPeriod(1800);
		// Stored for purchase, where it decides how MoneyTransformTool scales the product's money
		// string.
		currency = promoInfo.Shares.Currency;
		tracker = analytics.newTracker(promoInfo.GoogleAnalytics.TrackingCode);		
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.enableExceptionReporting(true);
		tracker.set("&cu", "TWD");
	}

	@Override
	public void loginGTComplete(String userId) {
		GtLog.i("Gtv3", "GoogleAnalytics loginGTComplete");
		loginUserId  = userId;
	}
	
	@Override
	public void loginWithServerId(String charName, int serverId) {
		GtLog.i("Gtv3", "GoogleAnalytics loginWithServerId");
		
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
				.setCategory("Login")
				.setAction("Complete")
				.setLabel("ServerId_" + serverId);
		
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}
	
	@Override
	public void purchase(OrderTrace orderTrace, String category, String transationId) {
		// Example: with currency "USD" and money "499", transform yields 4.99 for both the product
		// price and the transaction revenue; with "TWD" and "150" it yields 150.
		GtLog.i("Gtv3", "GoogleAnalytics purchase");
		
		//轉換金錢
		MoneyTransformTool tool = new MoneyTransformTool();
		// 產品資料
		Product product = new Product()
				.setId(orderTrace.getProductId())
				.setName("IAP Purchase")
				.setCategory(category)
				.setPrice(tool.transform(currency, orderTrace.getProductInfo().money, "GoogleAnalytic"))
				.setQuantity(1);
		
		//交易資料
		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
				.setTransactionId(orderTrace.getGtOrderId())
				.setTransactionAffiliation("Purchase " + category)
				.setTransactionRevenue(tool.transform(currency, orderTrace.getProductInfo().money, "GoogleAnalytic"))
				.setTransactionTax(0.0)
				.setTransactionShipping(0.0);
		// The purchase travels on a screen view hit rather than an event, with the product and the
		// purchase action attached.
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product)
				.setProductAction(productAction);
		checkLogin(builder);
		tracker.send(builder.build());

	}
	
	@Override
	public void getMoney(String currency, int totalMoney, String type, String amount) {
		GtLog.i("Gtv3", "GoogleAnalytics getMoney");
		
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("GetMoney")
				.setAction(type + " : " + amount)
				.setLabel(currency)
				.setValue(totalMoney);
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}

	@Override
	public void buyItem(String itemType, int asset, String name, String location) {
		GtLog.i("Gtv3", "GoogleAnalytics buyItem");
		
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("BuyItem")
				.setAction(name + " : " + location)
				.setLabel(itemType)
				.setValue(asset);
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}

	@Override
	public void completedTutorial(String store, boolean isFinishTutorial) {
		GtLog.i("Gtv3", "GoogleAnalytics completedTutorial");
		
		// Both branches send the same event and differ only in value: 1 when the tutorial is
		// finished, 0 otherwise.
		if(isFinishTutorial ){
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("Finish Tutorial")
					.setAction("Complete")
					.setValue(1)
					.setLabel(store);
			checkLogin(eventBuilder);
			tracker.send(eventBuilder.build());
		}else{
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("Finish Tutorial")
					.setAction("Complete")
					.setValue(0)
					.setLabel(store);
			checkLogin(eventBuilder);
			tracker.send(eventBuilder.build());
		}		
	}

	@Override
	public void achievedLevel(int level) {
		GtLog.i("Gtv3", "GoogleAnalytics achievedLevel");
		
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("levelup")
				.setAction("Start")
				.setValue(level);
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}

	@Override
	public void gameProgressEvent(AnalyticsDefine.ProgressionStatus progresStat, String step, String level, String stage) {
		GtLog.i("Gtv3", "GoogleAnalytics gameProgressEvent");
		
		// The action is the enum constant's name, so renaming a ProgressionStatus constant changes
		// the reported action.
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("Game Progress")
				.setAction(progresStat.name())
				.setLabel(step + " : " + level + " : " + stage);
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}

	@Override
	public void createRole() {
		GtLog.i("Gtv3", "GoogleAnalytics createRole");
		
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("Create Role")
				.setAction("Complete");
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}

	@Override
	public void onAppResume() {
	}

	@Override
	public void CustomEvent(String eventType, int eventValue) {
		GtLog.i("Gtv3", "GoogleAnalytics CustomEvent");
		
		// The user id goes into the label as well as into custom dimension 1; before login the
		// label is empty.
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("custom")
				.setAction(eventType)
				.setValue(eventValue)
				.setLabel(loginUserId);
		checkLogin(eventBuilder);
		tracker.send(eventBuilder.build());
	}
}
