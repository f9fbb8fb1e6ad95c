/*
 * Stand-in for Facebook sign-in (its live service can't be had here): it starts the Facebook
 * screen for a result, which comes back through the registered callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "Facebook";
    private static final LoginManager ins = new LoginManager();
    private CallbackManagerImpl callbackManager;

    public static LoginManager getInstance() {
        return ins;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        // Unlike the real SDK, the stub's manager drops this callback after its first result, so a
        // second sign-in needs a new registerCallback.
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

    /**
     * The permissions are only logged, not asked for.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions " + permissions);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "login"), CallbackManagerImpl.LOGIN);
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
