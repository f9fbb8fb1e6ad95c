/*
 * Logs game events through Firebase Analytics. initialize gets the FirebaseAnalytics instance for
 * the activity, turns collection on, logs an app-open event and saves the shared currency. Every
 * other method builds a Bundle and logs it on that instance, so initialize must run first or those
 * methods fail on the null analytics field. loginGTComplete sets the user id that later events are
 * attributed to. Purchases send the converted price and the currency as strings.
 */
package ixrelio.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrelio.common.GtLog;
import ixrelio.common.OrderTrace;
import ixrelio.protocol.PromoteInfoDetail;

class AnalystInfFirebase implements AnalystInf {

    private FirebaseAnalytics analytics;

    private String currency;

    @Override
    public void onAppResume() {}

    @Override
    public void initialize(Activity act, PromoteInfoDetail promoteDetail) {
        analytics = FirebaseAnalytics.getInstance(act);
        analytics.setAnalyticsCollectionEnabled(true);
        // An app-open event with no parameters is logged each time initialize runs.
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, new Bundle());

        currency = promoteDetail.Shares.Currency;
    }

    @Override
    public void loginWithServerId(String characterName, int serverId) {
        GtLog.i("Gtv3", "Firebase loginWithServerId");

        Bundle params = new Bundle();
        params.putInt("server_id", serverId);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    @Override
    public void loginGTComplete(String gtOid) {
        GtLog.i("Gtv3", "Firebase loginGTComplete");

        analytics.setUserId(gtOid);
        // The same OID is stored both as the user id and as the gtID user property.
        analytics.setUserProperty("gtID", gtOid);
    }

    @Override
    public void purchase(OrderTrace orderTrace, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "Firebase purchase");

        MoneyTransformTool tool = new MoneyTransformTool();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderTrace.getGtOrderId());
        params.putString("product_id", orderTrace.getProductId());
        // The converted price, tagged "Firebase" for the converter, is concatenated into a string,
        // so VALUE is sent as text alongside the order id and product id.
        params.putString(
                FirebaseAnalytics.Param.VALUE,
                "" +
                        tool.transform(
                                currency,
                                orderTrace.getProductInfo().money,
                                "Firebase"));
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        analytics.logEvent("purchase", params);
    }

    @Override
    public void getMoney(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "Firebase getMoney");

        Bundle params = new Bundle();
        params.putString("item_category", itemCategory);
        params.putString("item_name", itemName);
        params.putInt("price", amount);
        params.putString("currency", currencyType);
        analytics.logEvent("get_money", params);
    }

    @Override
    public void buyItem(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "Firebase buyItem");

        Bundle params = new Bundle();
        params.putString("item_category", itemCategory);
        params.putString("item_name", itemName);
        params.putInt("price", amount);
        params.putString("currency", currencyType);
        analytics.logEvent("buy_item", params);
    }

    @Override
    public void completedTutorial(String characterName, boolean status) {
        GtLog.i("Gtv3", "Firebase completedTutorial");

        Bundle params = new Bundle();
        // The character name and the success flag go into the bundle, and the event itself is
        // named "contentId".
        params.putString("contentId", characterName);
        params.putBoolean("finish", status);
        analytics.logEvent("contentId", params);
    }

    @Override
    public void achievedLevel(int level) {
        GtLog.i("Gtv3", "Firebase achievedLevel");

        Bundle params = new Bundle();
        params.putInt("level", level);
        analytics.logEvent("levelup", params);
    }

    @Override
    public void gameProgressEvent(AnalyticsDefine.ProgressionStatus status, String class1, String class2, String class3) {
        GtLog.i("Gtv3", "Firebase gameProgressEvent");

        Bundle bundle = new Bundle();

        // Only non-empty class names are added; for example, ("World1", "", "Boss") sends class1
        // and class3. A null argument throws from length().
        if (class1.length() > 0) {
            bundle.putString("class1", class1);
        }

        if (class2.length() > 0) {
            bundle.putString("class2", class2);
        }

        if (class3.length() > 0) {
            bundle.putString("class3", class3);
        }
        analytics.logEvent("game_progress", bundle);
    }

    @Override
    public void createRole() {
        GtLog.i("Gtv3", "Firebase createRole");

        Bundle params = new Bundle();
        // The bundle is empty because this event has no parameters.
        analytics.logEvent("create_role", params);
    }

    @Override
    public void CustomEvent(String eventName, int value) {
        GtLog.i("Gtv3", "Firebase CustomEvent");

        Bundle params = new Bundle();
        // The caller supplies the event name, and the integer value is its only parameter.
        params.putInt("value", value);
        analytics.logEvent(eventName, params);
    }
}
