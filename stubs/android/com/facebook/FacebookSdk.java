/* Stand-in for the Facebook SDK: its settings. */
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    static final String TAG = "Facebook";
    private static String applicationId;

    public static void setApplicationId(String id) {
        Log.i(TAG, "setApplicationId " + id);
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /**
     * Only logs, where the real SDK stores the debug flag.
     */
    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }
}
