/*
 * Starts Google sign-in through GoogleActivity and runs Google Play purchases one at a time
 * through BaseGamePlayActivity, reporting results to `Gtv3.googleBillingCallback`. The static
 * `intent` doubles as an in-progress flag. `initGoogleIAB` sets it, `endTrading` clears it, and
 * `startBilling` refuses to start while it is set. The activity and order stored by `startBilling`
 * are used later by `showResultDialog`, `billingFail` and the purchase flow.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.activity.GoogleActivity;
import ixrelio.analytics.GtAnalytics;
import ixrelio.billingmodule.BaseGamePlayActivity;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.GtLog;
import ixrelio.common.OrderTrace;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.inf.GoogleResultCallback;
import ixrelio.task.WebTaskGoogleLogin;
import ixrelio.ui.UIUtility;

public class GPBL_GoogleWrapper {

    /**
     * Non-null means a purchase is in progress. Nothing else in this class reads its contents.
     */
    private static Intent intent;
    /**
     * Stored by `startBilling`. Result dialogs and failures use this activity, not the one passed
     * into each method.
     */
    private static Activity activity;
    public static OrderTrace orderTrace;

    public static void login2Platform(Activity activity) {
        GtLog.i("Gtv3", "GPBLGoogleWrapper login2Platform");
        // WebTaskGoogleLogin serves as the callback that receives the sign-in result.
        loginGoogle(activity, new WebTaskGoogleLogin(activity));
    }

    private static void loginGoogle(Activity activity, GoogleResultCallback callback) {
        Intent intent = new Intent();
        intent.setClass(activity, GoogleActivity.class);
        // The callback is stored statically before the activity starts, so GoogleActivity can
        // reach it once it is launched.
        GoogleActivity.setGoogleResultCallback(callback);
        activity.startActivity(intent);
    }

    public static boolean haveGoogleMarket(Activity activity) {
        if (haveGoogleMarketClient(activity)) {
            return true;
        } else {
            //未安裝Google Market
            billingFail(GtCallback.Error.GOOGLE_NOT_SUPPORT, "", i18n.get(activity, TextId.google_billing_google_not_support), true);
            return false;
        }
    }

    public static boolean isTrading() {
        return intent == null ? false : true;
    }

    public static void startBilling(Activity activity, OrderTrace orderTrace) {
        // The order of checks is: market installed, no purchase in progress, then the state is
        // stored. `initGoogleIAB` needs `activity` and `orderTrace` to be set.
        if (!haveGoogleMarket(activity)) {
            return;
        }
        if (isTrading()) {
            return;
        }
        //交易流程開始
        GPBL_GoogleWrapper.activity = activity;
        GPBL_GoogleWrapper.orderTrace = orderTrace;
        initGoogleIAB();//開始Google IAB
    }

    private static void billingFail(GtCallback.Error error, String title, String message, Boolean showDialog) {
        // With no usable activity or no callback registered, no dialog or error is shown, and only
        // `setactANDcallback(false)` runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || Gtv3.googleBillingCallback == null) {
            Gtv3.setactANDcallback(false);
            return;
        }
        // 顯示錯誤訊息
        if (title == "") title = i18n.get(activity, TextId.error_title);
        if (showDialog)
            UIUtility.showConfirmDialog(activity, title, message, null);
        Gtv3.googleBillingCallback.error(error);
    }

    /**
     * Result code 0 means success, 1 means cancel and 3 means bad signature. Any other code is
     * appended to the message; for example, 5 gives "<fail text> : 5". Every failure reports
     * `GOOGLE_USER_CANCEL` except a success flagged with `BillingError`.
     */
    public static void showResultDialog(int resultIndex) {
        if (resultIndex == 0) {//Success
            // The flag is reset after it is reported, so one earlier failure produces only one
            // error.
            if (BillingManager.BillingError) {
                billingFail(GtCallback.Error.ERR_GOOGLE_BILLING_FAILURE, i18n.get(activity, TextId.google_billing_fail_with), i18n.get(activity, TextId.google_billing_last_fail), true);
                BillingManager.BillingError = false;
            } else {
                UIUtility.showConfirmDali18n(
                        activity,
                        TextId.google_billing_title,
                        TextId.google_billing_success,
                        null);
            }
        } else if (resultIndex == 1) {//CANCEL
            billingFail(GtCallback.Error.GOOGLE_USER_CANCEL, "", i18n.get(activity, TextId.cancel), true);
        } else if (resultIndex == 3) {//Bad signature
            billingFail(GtCallback.Error.GOOGLE_USER_CANCEL, "", i18n.get(activity, TextId.google_billing_verify_failed) + " : " + resultIndex, true);
        } else {
            billingFail(GtCallback.Error.GOOGLE_USER_CANCEL, "", i18n.get(activity, TextId.google_billing_fail_with) + " : " + resultIndex, true);

        }
    }

    private static void initGoogleIAB() {
        intent = new Intent();
        intent.setClass(activity, BaseGamePlayActivity.class);
        // BaseGamePlayActivity receives the product to buy through the "skuId" extra.
        intent.putExtra("skuId", orderTrace.getProductId()); // SKU id
        activity.startActivity(intent);//開始交易
    }

    /**
     * Called when the purchase activity closes, so a new purchase may start.
     */
    public static void endTrading() {
        intent = null;
    }

    private static boolean haveGoogleMarketClient(Activity activity) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("market://search?q=foo");
        i.setData(uri);
        if (activity.getPackageManager().queryIntentActivities(i, 0).size() > 0)
            return true;
        else {
            return false;
        }
    }

    public static void consumeIAB(String order_info, OrderTrace orderTrace) {
        Log.i("Gtv3", "consumeIAB");
        // The platform order ID is saved on the trace before the analytics event and the success
        // callback read it.
        orderTrace.setGtOrderId(order_info);
        GtAnalytics.purchaseEvent(orderTrace);
        Gtv3.googleBillingCallback.success(orderTrace.getGtOrderId(), orderTrace.getProductInfo().money);
    }

}
