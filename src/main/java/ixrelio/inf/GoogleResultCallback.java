/*
 * Reports a login outcome: an id on success, otherwise an error code and message.
 */
package ixrelio.inf;

import ixrelio.GtCallback;

public interface GoogleResultCallback {
    void loginSuccess(String id);
    void fail(GtCallback.Error errorCode, String errorMsg);
}
