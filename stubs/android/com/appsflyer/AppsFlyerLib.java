/*
 * Stand-in for the AppsFlyer SDK (an analytics service): it logs each call, and gives this install
 * an AppsFlyer id of its own once tracking has started.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib ins = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return ins;
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "setCollectAndroidID " + collect);
    }

    /**
     * Only logs; the listener is never called, whereas the real SDK delivers attribution data to
     * it.
     */
    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        Log.i(TAG, "registerConversionListener " + listener.getClass().getSimpleName());
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + devKey);
        SharedPreferences sp = application.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("uid")) {
            sp.edit().putString("uid", System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong())).apply();
        }
    }

    public String getAppsFlyerUID(Context context) {
        return context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE).getString("uid", null);
    }

    /**
     * Only logs; the real SDK sends the event to AppsFlyer.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId " + id);
    }
}
