/*
 * Stand-in for the Facebook game request dialog: the local user sends the request to the one
 * friend of this stand-in, whose id comes back through the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    private CallbackManagerImpl callbackManager;

    public GameRequestDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<Result> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        callbackManager.registerCallback(CallbackManagerImpl.GAME_REQUEST, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null) {
                    callback.onError(new FacebookException("game request failed"));
                } else {
                    callback.onSuccess(new Result(data.getStringArrayListExtra("to")));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        Log.i("Facebook", "GameRequestDialog show " + content.getMessage());
        AccessToken token = AccessToken.getCurrentAccessToken();
        Intent data = token == null ? null
                : new Intent().putStringArrayListExtra("to", new ArrayList<>(Arrays.asList(token.getUserId() + "1")));
        callbackManager.answer(CallbackManagerImpl.GAME_REQUEST, Activity.RESULT_OK, data);
    }

    public static class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
