/* Stand-in for MobGame's tracking (an analytics service): it logs each event. */
package com.mobgame.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FunTrackingUtil {
    private static final String TAG = "FunTracking";
    private static final FunTrackingUtil ins = new FunTrackingUtil();

    public static FunTrackingUtil getInstance() {
        return ins;
    }

    public void trackCreateCharactor(Context context, String roleId, String serverId) {
        Log.i(TAG, "trackCreateCharactor " + roleId + " " + serverId);
    }

    public void trackReachALevel(Context context, String roleId, String serverId, String level) {
        Log.i(TAG, "trackReachALevel " + roleId + " " + serverId + " " + level);
    }

    public void trackDownloadResourceStarted(Context context) {
        Log.i(TAG, "trackDownloadResourceStarted");
    }

    public void trackDownloadResourceFinished(Context context) {
        Log.i(TAG, "trackDownloadResourceFinished");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i(TAG, "trackEvent " + eventName + " " + values);
    }
}
