/*
 * Stand-in for Facebook sign-in (its live service can't be had here): it signs in one local user,
 * kept for this install, with a new token, and answers through the registered callback as the
 * Facebook screen's activity result.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final String TAG = "Facebook";
    private static final LoginManager ins = new LoginManager();
    private CallbackManagerImpl callbackManager;

    public static LoginManager getInstance() {
        return ins;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        callbackManager.registerCallback(CallbackManagerImpl.LOGIN, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra("token") == null) {
                    callback.onError(new FacebookException("no token"));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra("token"), FacebookSdk.getApplicationId(), data.getStringExtra("userId"));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences sp = activity.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        if (userId.isEmpty()) {
            userId = String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE));
            sp.edit().putString("userId", userId).apply();
        }
        Log.i(TAG, "logInWithReadPermissions " + permissions + " -> user " + userId);
        Intent data = new Intent().putExtra("userId", userId).putExtra("token", UUID.randomUUID().toString());
        callbackManager.answer(CallbackManagerImpl.LOGIN, Activity.RESULT_OK, data);
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
