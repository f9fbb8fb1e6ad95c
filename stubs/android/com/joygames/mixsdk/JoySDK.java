/*
 * Stand-in for JoySDK (a channel's sign-in and billing service): it logs each call and answers the
 * game's listener on the main thread. Init succeeds when the meta-data JOY_APP_ID is set; the
 * channel's numbers come from the meta-data JOY_CHANNEL, JOY_SUB_CHANNEL and JOY_CHANNEL_NAME.
 */
package com.joygames.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.joygames.mixsdk.listener.IJoySDKListener;

public class JoySDK {
    static final String TAG = "JoySDK";
    private static final JoySDK ins = new JoySDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Application application;
    private IJoySDKListener listener;
    private Bundle config = new Bundle();

    public static JoySDK getInstance() {
        return ins;
    }

    void setApplication(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public IJoySDKListener getListener() {
        return listener;
    }

    public void setSDKListener(IJoySDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        try {
            config = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            config = new Bundle();
        }
        final String appId = config.getString("JOY_APP_ID");
        Log.i(TAG, "init " + appId);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    listener.onResult(2, "init failed: no JOY_APP_ID");
                } else {
                    listener.onResult(1, "init success");
                }
            }
        });
    }

    public void runOnMainThread(Runnable r) {
        main.post(r);
    }

    public int getCurrChannel() {
        return config.getInt("JOY_CHANNEL");
    }

    public int getCurrChannelSub() {
        return config.getInt("JOY_SUB_CHANNEL");
    }

    public String getCurrentChannelName() {
        return config.getString("JOY_CHANNEL_NAME", "");
    }

    public String getSDKVersionCode() {
        return "1.0";
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
