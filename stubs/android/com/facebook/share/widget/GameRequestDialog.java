/*
 * Stand-in for the Facebook game request dialog: it starts the Facebook screen for a result, and
 * the recipients come back through the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
    private final Activity activity;
    private CallbackManagerImpl callbackManager;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<Result> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        // The stub's manager forgets this callback after one result, unlike the real SDK, so
        // register again before each show.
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
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "request")
                .putExtra("message", content.getMessage()), CallbackManagerImpl.GAME_REQUEST);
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
