/*
 * Holds the shared handling of a login response for the login tasks. It reports the outcome to
 * Gtv3.loginCallback. The base onResponse accepts the login only when "result" is "0". forceFail
 * is the single error path: it removes the task, shows a dialog and sends an error callback.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.analytics.GtAnalytics;
import ixrelio.common.GtLog;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.UpdateWrapper;

public abstract class WebTaskLoginBase extends WebViewTask {

    WebTaskLoginBase(Activity activity, String method) {
        super(activity, method);
    }

    @Override
    public void onResponse(Bundle bundle) {
        // Runs before the result check, so it happens on success, on failure and on a null result.
        FBWrapper.switch2Game(activity);
        String result = bundle.getString("result");
        // A null result is only logged. Neither success nor error is sent to loginCallback.
        if (result == null) {
            GtLog.d("Gtv3", "Task Login onResponse: result is null");
        } else if (result.trim().equalsIgnoreCase("0")) {
            Log.i("Gtv3", "set loginSuccess = true");
            Gtv3.loginSuccess = true;
            String userId = bundle.getString("userId");
            String token = bundle.getString("token");

            /* 設定UserInfo */
            UserInfo.setUserId(userId);
            GtAnalytics.loginGTComplete(userId);
            /* 檢查APP 更新 */
            UpdateWrapper.autoCheck(activity);

            Gtv3.startGoogleGameLogin();
            // The success callback comes last, after the user id, analytics, update check and
            // Google game login have all been handled.
            Gtv3.loginCallback.success(userId, token);
        } else {
            forceFail(GtCallback.Error.SERVER_ERROR, TextId.login_fail);
        }
    }

    public void forceFail(GtCallback.Error err, String message) {
        // Takes the task out of WebViewTaskContainer by its key before the dialog and the error
        // callback.
        WebViewTaskContainer.takeOut(getKey());
        UIUtility.showConfirmDali18n(activity, TextId.error_title, message, null);
        Gtv3.loginCallback.error(err);
    }
}
