/*
 * Sends game events to Facebook App Events. initialize keeps the activity and the shared currency.
 * Each event method builds a Bundle of parameters, creates a fresh AppEventsLogger for the
 * activity and logs one event. Several events attach UserInfo.getUserId(), a value that the
 * GameAnalytics tracker sets in its loginGTComplete. Nothing here catches exceptions, so a failing
 * logger call or an unknown currency code reaches the caller.
 */
package ixrelio.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import ixrelio.common.GtLog;
import ixrelio.common.OrderTrace;
import ixrelio.common.UserInfo;
import ixrelio.protocol.PromoteInfoDetail;
import ixrelio.protocol.PromoteInfoFacebook;

class AnalystInfFacebook implements AnalystInf {

    private Activity act;

    private String currency;

    private PromoteInfoFacebook facebookInfo;


    @Override
    public void onAppResume() {
    }

    @Override
    public void initialize(Activity mAct, PromoteInfoDetail promoteDetail) {
        act = mAct;

        facebookInfo = promoteDetail.Facebook;
        currency = promoteDetail.Shares.Currency;
    }

    @Override
    public void loginWithServerId(String characterName, int serverId) {
        GtLog.i("Gtv3", "Facebook loginWithServerId");
        // A new logger is made on each call; no logger is kept between events.
        AppEventsLogger logger = AppEventsLogger.newLogger(act);

        Bundle params = new Bundle();
        params.putString("userId", UserInfo.getUserId());
        params.putString("character_name", characterName);
        params.putString("serverId", Integer.toString(serverId));

        logger.logEvent("login_server", params);
    }

    @Override
    public void loginGTComplete(String gtOid) {}

    @Override
    public void purchase(OrderTrace orderTrace, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "Facebook purchase");

        MoneyTransformTool tool = new MoneyTransformTool();
        // The converted amount, tagged "FB" for the converter, is wrapped in a BigDecimal because
        // logPurchase takes one; the raw product money is only the converter's input.
        BigDecimal purchaseAmount = new BigDecimal(
                tool.transform(
                        currency,
                        orderTrace.getProductInfo().money,
                        "FB"));

        Bundle parameters = new Bundle();
        parameters.putString("userId", UserInfo.getUserId());
        // Besides the amount, the purchase records the product id, the platform order id and the
        // product's point value as custom parameters.
        parameters.putString("ProductId", orderTrace.getProductId());
        parameters.putString("PlatformOrderId", orderTrace.getGtOrderId());
        parameters.putString("Point", orderTrace.getProductInfo().point);
        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        // Currency.getInstance throws IllegalArgumentException when the saved currency is not a
        // known ISO 4217 code. It throws NullPointerException when the currency is null.
        logger.logPurchase(purchaseAmount, Currency.getInstance(currency), parameters);
    }

    @Override
    public void getMoney(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "Facebook getMoney");

        Bundle params = new Bundle();
        params.putString("item_category", itemCategory);
        params.putString("item_name", itemName);
        // Price is stored as an integer bundle value, and the currency type is stored as text.
        params.putInt("price", amount);
        params.putString("currency", currencyType);
        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent("getmoney", params);
    }

    @Override
    public void buyItem(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "Facebook buyItem");

        Bundle params = new Bundle();
        params.putString("item_category", itemCategory);
        params.putString("item_name", itemName);
        params.putInt("price", amount);
        params.putString("currency", currencyType);

        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent("buy_item", params);
    }

    @Override
    public void completedTutorial(String characterName, boolean status) {
        GtLog.i("Gtv3", "Facebook completedTutorial");

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, characterName);
        // The success parameter takes a number, so true maps to 1 and false maps to 0.
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, status ? 1 : 0);

        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }

    @Override
    public void achievedLevel(int level) {
        GtLog.i("Gtv3", "Facebook achievedLevel");

        Bundle params = new Bundle();
        // The level is formatted as a decimal string, so 7 becomes "7".
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.format("%d", level));

        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }

    @Override
    public void gameProgressEvent(AnalyticsDefine.ProgressionStatus status, String class1, String class2, String class3) {
        GtLog.i("Gtv3", "Facebook gameProgressEvent");

        Bundle params = new Bundle();
        params.putString("userId", UserInfo.getUserId());
        // The enum is stored as a Serializable value rather than as its name.
        params.putSerializable("status", status);
        params.putString("class1", class1);
        params.putString("class2", class2);
        params.putString("class3", class3);

        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent("gameProgress", params);
    }

    @Override
    public void createRole() {
        GtLog.i("Gtv3", "Facebook createRole");

        Bundle params = new Bundle();
        params.putString("userId", UserInfo.getUserId());
        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent("create_role", params);
    }

    @Override
    public void CustomEvent(String eventName, int value) {
        GtLog.i("Gtv3", "Facebook CustomEvent");

        Bundle params = new Bundle();
        params.putString("userId", UserInfo.getUserId());
        // The caller picks the event name, and the value stays an integer next to the user id.
        params.putInt("value", value);

        AppEventsLogger logger = AppEventsLogger.newLogger(act);
        logger.logEvent(eventName, params);
    }
}
