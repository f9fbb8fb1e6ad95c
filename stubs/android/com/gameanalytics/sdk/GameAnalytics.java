/* Stand-in for the GameAnalytics SDK (an analytics service): it logs each call. */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void setEnabledInfoLog(boolean enabled) {
        Log.i(TAG, "setEnabledInfoLog " + enabled);
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        Log.i(TAG, "setEnabledVerboseLog " + enabled);
    }

    public static void configureAvailableResourceCurrencies(String... currencies) {
        Log.i(TAG, "configureAvailableResourceCurrencies " + Arrays.toString(currencies));
    }

    public static void configureAvailableResourceItemTypes(String... itemTypes) {
        Log.i(TAG, "configureAvailableResourceItemTypes " + Arrays.toString(itemTypes));
    }

    public static void configureBuild(String build) {
        Log.i(TAG, "configureBuild " + build);
    }

    /**
     * Logs only the game key; nothing is sent, and the secret key is ignored.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initializeWithGameKey " + gameKey);
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId, String cartType,
                                                    String receipt, String store, String signature) {
        // Receipt and signature are left out of the log line, and no event reaches GameAnalytics.
        Log.i(TAG, "addBusinessEventWithCurrency " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " " + store);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String p1) {
        Log.i(TAG, "addProgressionEvent " + status + " " + p1);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String p1, int score) {
        Log.i(TAG, "addProgressionEvent " + status + " " + p1 + " score " + score);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String p1, String p2) {
        Log.i(TAG, "addProgressionEvent " + status + " " + p1 + ":" + p2);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String p1, String p2, String p3) {
        Log.i(TAG, "addProgressionEvent " + status + " " + p1 + ":" + p2 + ":" + p3);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String p1, String p2, String p3, int score) {
        Log.i(TAG, "addProgressionEvent " + status + " " + p1 + ":" + p2 + ":" + p3 + " score " + score);
    }
}
