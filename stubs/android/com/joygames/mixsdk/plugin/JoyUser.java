/*
 * Stand-in for JoySDK's user plugin (a sign-in service): it signs in the device's one local user,
 * kept for this install, with a new token. After its own logout it signs that user in again, as
 * the channel's login screen would. This channel supports switchLogin, exit and showAccountCenter.
 */
package com.joygames.mixsdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.model.UserExtraData;
import com.joygames.mixsdk.verify.JoyToken;

import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

public class JoyUser {
    private static final String TAG = "JoySDK";
    private static final JoyUser ins = new JoyUser();

    public static JoyUser getInstance() {
        return ins;
    }

    public boolean isSupport(String method) {
        return Arrays.asList("switchLogin", "exit", "showAccountCenter").contains(method);
    }

    public void login() {
        Log.i(TAG, "login");
        Application app = JoySDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences("joysdk_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("userId")) {
            sp.edit().putInt("userId", 10000 + new Random().nextInt(90000)).apply();
        }
        int userId = sp.getInt("userId", 0);
        final JoyToken token = new JoyToken(true, userId, "joy" + userId, UUID.randomUUID().toString());
        JoySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JoySDK.getInstance().getListener().onAuthResult(token);
            }
        });
    }

    public void switchLogin() {
        Log.i(TAG, "switchLogin");
        JoySDK.getInstance().getListener().onSwitchAccount("switch");
    }

    public void logout() {
        Log.i(TAG, "logout");
        JoySDK.getInstance().getListener().onLogout();
        login();
    }

    public void submitExtraData(UserExtraData data) {
        Log.i(TAG, "submitExtraData " + data);
    }

    public void exit() {
        Log.i(TAG, "exit");
    }

    public void showAccountCenter() {
        Log.i(TAG, "showAccountCenter");
    }

    public String getSdkExt() {
        return "";
    }
}
