/*
 * Stand-in for the Facebook share dialog: it starts the Facebook screen for a result, and the
 * post's id comes back through the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;


public class ShareDialog {
    private final Activity activity;
    private CallbackManagerImpl callbackManager;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        // Dropped by the stub's manager after one result, unlike the real SDK, so register again
        // before each show.
        callbackManager.registerCallback(CallbackManagerImpl.SHARE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra("postId") == null) {
                    callback.onError(new FacebookException("share failed"));
                } else {
                    // The returned post id is checked but not put in the result.
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }

    public void show(ShareContent content) {
        Uri url = ((ShareLinkContent) content).getContentUrl();
        Log.i("Facebook", "ShareDialog show " + url);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "share")
                .putExtra("url", String.valueOf(url)), CallbackManagerImpl.SHARE);
    }
}
