package ixrelio.inf;

import com.facebook.AccessToken;

import java.util.List;

import ixrelio.GtCallback;

/**
 * Results of the Facebook actions that FBActivity runs. The string given to fail is a TextId key.
 */
public interface FBResultCallback {
    void loginSuccess(AccessToken token);
    void fail(GtCallback.Error error, String textIdKey);
    void shareSuccess();
    void inviteSuccess(List<String> recipientIds);
}
