/*
 * Stand-in for Google Play Billing's client (no Play Store can be had here). It connects at once,
 * keeps what was bought until it is consumed, and answers each purchase flow through `store`,
 * whose own answer is that the user backed out unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String TAG = "PlayBilling";
    private static final List<Purchase> owned = new ArrayList<>();

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Answers a purchase flow through the listener. */
    public interface Store {
        void purchase(Activity activity, String sku, PurchasesUpdatedListener listener);
    }

    public static Store store = new Store() {
        @Override
        public void purchase(Activity activity, String sku, PurchasesUpdatedListener listener) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
    };

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the real builder keeps it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public int launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.getSku());
        main.post(new Runnable() {
            @Override
            public void run() {
                store.purchase(activity, params.getSku(), new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                        if (responseCode == BillingResponse.OK && purchases != null) {
                            synchronized (owned) {
                                owned.addAll(purchases);
                            }
                        }
                        listener.onPurchasesUpdated(responseCode, purchases);
                    }
                });
            }
        });
        return BillingResponse.OK;
    }

    /**
     * The real client asks Google Play; here ownership is checked only against the static list
     * that OK purchase flows fill.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        boolean found = false;
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(p);
                    found = true;
                    break;
                }
            }
        }
        final int code = found ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        Log.i(TAG, "consumeAsync " + purchaseToken + " -> " + code);
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * There is no check for a missing listener here, whereas the real build() throws when none
         * was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
