/*
 * Each buy opens a connection to the billing service and, once setup reports OK, launches the flow
 * for one in-app SKU. Play returns its results through onPurchasesUpdated, because this class is
 * the client's listener. The BillingUpdatesListener gets one onPurchase per purchase or a single
 * failure code. consume runs asynchronously and only records failures in the static BillingError
 * flag. BaseGamePlayActivity calls destroy to end the connection.
 */
package ixrelio.billingmodule.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import ixrelio.common.GtLog;

/**
 * Buys one in-app product through Google Play Billing and consumes it once delivered.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Set when a purchase could not be consumed; the next successful purchase reports it.
     */
    public static boolean BillingError = false;
    /**
     * Set when the GT server failed a step of the purchase.
     */
    public static boolean BillingServerError = false;

    /**
     * onPurchase runs once for each purchase in a successful update, and onFailure gets either the
     * setup code or the update code.
     */
    public interface BillingUpdatesListener {
        void onPurchase(Purchase purchase);
        void onFailure(int responseCode);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient client;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registering this object routes every purchase update from the client to
        // onPurchasesUpdated.
        client = BillingClient.newBuilder(activity).setListener(this).build();
    }

    public void buy(final String skuId) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup reports its code and never launches the flow.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    listener.onFailure(responseCode);
                    return;
                }
                BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(BillingClient.SkuType.INAPP).build();
                client.launchBillingFlow(activity, params);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged: there is no reconnect and nothing goes to the
                // listener, so a buy in progress gets no callback from here.
                GtLog.w("Gtv3", "BillingManager disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with a null list falls to the else branch, so onFailure then receives the OK
        // code itself.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // An empty list calls neither listener method.
            for (Purchase p : purchases) {
                listener.onPurchase(p);
            }
        } else {
            listener.onFailure(responseCode);
        }
    }

    public void consume(Purchase purchase) {
        client.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode != BillingClient.BillingResponse.OK) {
                    GtLog.e("Gtv3", "BillingManager consume failed: " + responseCode);
                    // The flag is static and shared by all instances, and nothing here clears it
                    // or retries the consume.
                    BillingError = true;
                }
            }
        });
    }

    public void destroy() {
        client.endConnection();
    }
}
