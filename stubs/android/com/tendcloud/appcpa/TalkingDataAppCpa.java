/* Stand-in for TalkingData's ad tracking (an analytics service): it logs each call. */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static void onLogin(String account) {
        Log.i(TAG, "onLogin " + account);
    }

    public static void onCreateRole(String name) {
        Log.i(TAG, "onCreateRole " + name);
    }

    public static void onPay(String account, String orderId, int amount, String currency) {
        Log.i(TAG, "onPay " + account + " " + orderId + " " + amount + " " + currency);
    }
}
