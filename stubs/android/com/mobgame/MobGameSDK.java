/*
 * Stand-in for the MobGame SDK (a channel's sign-in and billing service): it logs each call, signs
 * in the device's one local user, kept for this install, with a new token, and leaves payments
 * unpaid, which it reports through the listener's onError.
 */
package com.mobgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

public class MobGameSDK {
    private static final String TAG = "MobGame";
    public static final int ERROR_PAYMENT_CANCELLED = 301;
    private static final MobGameSDK ins = new MobGameSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private MobGameListener listener;
    private String userName;

    public static MobGameSDK getInstance() {
        return ins;
    }

    public void init(Context context, String appKey) {
        Log.i(TAG, "init " + appKey);
        this.context = context;
    }

    public void setMobGameListener(MobGameListener listener) {
        this.listener = listener;
    }

    public boolean isLoggedIn() {
        return userName != null;
    }

    public void login() {
        SharedPreferences sp = context.getSharedPreferences("mobgame_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("name")) {
            sp.edit().putString("name", "mg" + (100000 + new Random().nextInt(900000))).apply();
        }
        final String name = sp.getString("name", "");
        final String token = UUID.randomUUID().toString();
        Log.i(TAG, "login " + name);
        main.post(new Runnable() {
            @Override
            public void run() {
                userName = name;
                listener.onLoginSuccessful(name, token);
            }
        });
    }

    public void logout() {
        Log.i(TAG, "logout " + userName);
        final String name = userName;
        userName = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogoutSucessful(name);
            }
        });
    }

    public void payment(String json) {
        Log.i(TAG, "payment " + json);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_PAYMENT_CANCELLED, "payment cancelled");
            }
        });
    }

    public void setUserConfig(String serverId, String serverName, String roleId, String roleName) {
        Log.i(TAG, "setUserConfig " + serverId + " " + serverName + " " + roleId + " " + roleName);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void endSession(long duration) {
        Log.i(TAG, "endSession " + duration);
    }
}
