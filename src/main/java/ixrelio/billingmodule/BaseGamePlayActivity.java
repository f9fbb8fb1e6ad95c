/*
 * onCreate returns early when checkStatus fails, leaving billingManager null. Otherwise it creates
 * a BillingManager with itself as listener and starts the purchase. onPurchase or onFailure then
 * ends the activity, and onDestroy ends trading in GPBL_GoogleWrapper and closes the billing
 * connection.
 */
package ixrelio.billingmodule;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import ixrelio.Gtv3;
import ixrelio.activity.PreventDisposeActivity;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.OrderTrace;
import ixrelio.task.GPBL_ApiTaskNotifyGoogleBilling;
import ixrelio.wrapper.GPBL_GoogleWrapper;

/**
 * Runs the Google Play purchase of the product given as "skuId". A purchase is reported to the
 * GT server and consumed; either way the outcome is shown and the activity closes.
 */
public class BaseGamePlayActivity extends PreventDisposeActivity implements BillingManager.BillingUpdatesListener {

    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips creating billingManager, which is why onDestroy checks it for null.
        if (!checkStatus("BaseGamePlayActivity")) return;
        billingManager = new BillingManager(this, this);
        billingManager.buy(getIntent().getStringExtra("skuId"));
    }

    @Override
    public void onPurchase(Purchase purchase) {
        // This is the shared static trace from GPBL_GoogleWrapper, and it is filled from the
        // purchase before the notify task reads it.
        OrderTrace orderTrace = GPBL_GoogleWrapper.orderTrace;
        orderTrace.fromGoogleBilling(purchase);
        // The notify task runs on Gtv3's cached pool, so consume, the dialog and finish do not
        // wait for the server.
        new GPBL_ApiTaskNotifyGoogleBilling(orderTrace, purchase, this).executeOnExecutor(Gtv3.Cached_Thread_Pool);
        billingManager.consume(purchase);
        // 0 is the same code that BillingResponse.OK has, so the dialog gets the success code.
        GPBL_GoogleWrapper.showResultDialog(0);
        finish();
    }

    @Override
    public void onFailure(int responseCode) {
        GPBL_GoogleWrapper.showResultDialog(responseCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when checkStatus failed, so trading is ended on every exit path.
        GPBL_GoogleWrapper.endTrading();
        if (billingManager != null) {
            billingManager.destroy();
        }
    }
}
