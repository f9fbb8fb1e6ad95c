/*
 * Forwards game events to the AppsFlyer SDK. initialize configures the shared AppsFlyerLib
 * singleton, starts tracking and publishes the device's AppsFlyer ID through GtSetting.AfUid. Each
 * event method then builds a map of string keys and passes it, with an event name, to trackEvent
 * using the activity that initialize saved. Every event method except loginGTComplete wraps its
 * work in a try block, so a failure is logged rather than thrown; this includes the null activity
 * seen when initialize has not run. Purchases convert the price through MoneyTransformTool and
 * send it with the shared currency.
 */
package ixrelio.analytics;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.OrderTrace;
import ixrelio.protocol.PromoteInfoAppsFly;
import ixrelio.protocol.PromoteInfoDetail;

class AnalystInfAppsFlyer implements AnalystInf {

    private Activity act;

    /**
     * Currency code from the shared promotion settings. It is used both to convert each purchase
     * price and as the af_currency value.
     */
    private String currency;

    private PromoteInfoAppsFly appsFlyerInfo;

    @Override
    public void onAppResume() {

    }

    @Override
    public void initialize(Activity mAct, PromoteInfoDetail promoteDetail) {
        // Only test builds log the tracking key and the package name; other builds log a bare
        // message.
        if (GtSetting.isTesting()) {
            GtLog.i("Gtv3", "AppsFlyer Initialize: Key = " + promoteDetail.AppsFlyer.AppsFlyerKey + " Name = " + mAct.getApplicationContext().getPackageName());
        } else {
            GtLog.i("Gtv3", "AppsFlyer Initialize");
        }

        // ==================================AppsFlyer======================================
        act = mAct;
        appsFlyerInfo = promoteDetail.AppsFlyer;
        currency = promoteDetail.Shares.Currency;

        // Both device-identifier switches are set before startTracking below, so tracking starts
        // with them already off.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        // Test builds get the debug conversion listener. The listener is registered before
        // startTracking, so it is in place when tracking begins.
        if (GtSetting.isTesting()) {
            AppsFlyerLib.getInstance().registerConversionListener(act, new AppsFlyerDebugReporter());
        } else {
            AppsFlyerLib.getInstance().registerConversionListener(act, new AppsFlyerReporter());
        }
        AppsFlyerLib.getInstance().startTracking(act.getApplication(), appsFlyerInfo.AppsFlyerKey);

        // The UID is read after tracking has started and stored in shared settings for other code
        // to read.
        GtSetting.AfUid = AppsFlyerLib.getInstance().getAppsFlyerUID(act);
        // ==================================AppsFlyer======================================
    }

    @Override
    public void loginWithServerId(String characterName, int serverId) {
        GtLog.i("Gtv3", "AppsFlyer loginWithServerId");
        try {
            // The server id travels as a string, so 12 becomes "12".
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("serverId", Integer.toString(serverId));
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "af_login", eventValue);
        } catch (Exception e) {
            // The nested try falls back to Android's Log.e if GtLog itself throws while logging
            // the failure.
            try {
                GtLog.d("Gtv3", "AppsFlyer loginWithServerId error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void loginGTComplete(String gtOid) {
        GtLog.i("Gtv3", "AppsFlyer loginGTComplete");
        // The OID becomes the AppsFlyer customer user id, which later events are tied to. This
        // call is not wrapped in a try block.
        AppsFlyerLib.getInstance().setCustomerUserId(gtOid);
    }

    @Override
    public void purchase(OrderTrace orderTrace, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "AppsFlyer appsFlyerPurchaseTrack: finish purchase,start tracking... ");
        MoneyTransformTool tool = new MoneyTransformTool();
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Revenue is the converted price rather than the raw product money. The content id is
            // the order's product id, and quantity is fixed at 1 for each call.
            eventValue.put("af_revenue", tool.transform(currency, orderTrace.getProductInfo().money, "AppsFlyer"));
            eventValue.put("af_content_type", itemCategory);
            eventValue.put("af_content_id", orderTrace.getProductId());
            eventValue.put("af_currency", currency);
            eventValue.put("af_quantity", 1);
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "af_purchase", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer purchase error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void getMoney(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "AppsFlyer getMoney");
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The amount is sent as a string under "price", next to the currency type and item
            // details. buyItem sends the same keys under a different event name.
            eventValue.put("currency", currencyType);
            eventValue.put("price", Integer.toString(amount));
            eventValue.put("item_category", itemCategory);
            eventValue.put("item_name", itemName);
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "getmoney", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer getMoney error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void buyItem(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "AppsFlyer buyItem");
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("currency", currencyType);
            eventValue.put("price", Integer.toString(amount));
            eventValue.put("item_category", itemCategory);
            eventValue.put("item_name", itemName);
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "buy_item", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer buyItem error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void completedTutorial(String characterName, boolean status) {
        GtLog.i("Gtv3", "AppsFlyer completedTutorial");
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The payload holds only the character name, under the key "value".
            eventValue.put("value", characterName);
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "finishTutorial", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer completedTutorial error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void achievedLevel(int level) {
        GtLog.i("Gtv3", "AppsFlyer achievedLevel");
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The level is sent as a string, so 7 becomes "7", under an event also named
            // "levelup".
            eventValue.put("levelup", Integer.toString(level));
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "levelup", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer achievedLevel error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void gameProgressEvent(AnalyticsDefine.ProgressionStatus pStatus, String class1, String class2, String class3) {
        GtLog.i("Gtv3", "AppsFlyer gameProgressEvent");
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The status enum is put into the map as an object, not converted to a string.
            eventValue.put("status", pStatus);
            eventValue.put("class1", class1);
            eventValue.put("class2", class2);
            eventValue.put("class3", class3);
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "game_progress", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer gameProgressEvent error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void createRole() {
        GtLog.i("Gtv3", "AppsFlyer createRole");
        try {
            // The map is empty because this event carries no attributes.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), "createRole", eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer createRole error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }

    @Override
    public void CustomEvent(String eventName, int value) {
        GtLog.i("Gtv3", "AppsFlyer CustomEvent");
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The caller supplies the event name directly, and the value is turned into a string,
            // so 5 becomes "5".
            eventValue.put("value", Integer.toString(value));
            AppsFlyerLib.getInstance().trackEvent(act.getApplicationContext(), eventName, eventValue);
        } catch (Exception e) {
            try {
                GtLog.d("Gtv3", "AppsFlyer CustomEvent error: " + e.getMessage());
            } catch (Exception ex) { Log.e("Gtv3", e.getMessage()); }
        }
    }
}
