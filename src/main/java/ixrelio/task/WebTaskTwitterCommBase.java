/*
 * Provides the shared request for the community page. Subclasses supply an encoded data payload
 * through getData, and the chosen option picks which community it is for. As an FBResultCallback
 * it ignores every event except failures. A failure removes the task and shows an error dialog.
 */
package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;

import java.util.List;

import ixrelio.GtCallback;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.common.TwitterCommOption;
import ixrelio.inf.FBResultCallback;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.LocaleHelper;

abstract class WebTaskTwitterCommBase extends WebViewTask implements FBResultCallback {

    /**
     * Sent by its enum name, for example TWITTER, as the "option" parameter.
     */
    private TwitterCommOption option;

    WebTaskTwitterCommBase(Activity activity, TwitterCommOption option) {
        super(activity, "get");
        this.option = option;
    }

    @Override
    protected String getURL() {
        // Uses the URL_FB_COMMUNITY setting. "shtml" in the URL selects POST; otherwise GET.
        String url = GtSetting.get(Opt.URL_FB_COMMUNITY);

        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskFBCommBase getParams");
        String parmas = "";
        parmas += "GameID=" + GtSetting.get(Opt.GAME_CODE);
        parmas += "&option=" + option.name();
        parmas += "&platform=" + "Android";

        String lc = LocaleHelper.getWebLocale();
        parmas += "&request_locale=" + lc;
        parmas += "&version=" + "12";

        // getData is appended as it is returned, so the subclass must already have encoded it for
        // use in a URL.
        parmas += "&data=" + getData();

        return parmas;
    }

    /**
     * Removes the task and shows an error dialog only. Unlike the login forceFail, it sends
     * nothing to loginCallback.
     */
    void forceFail(String message) {
        WebViewTaskContainer.takeOut(getKey());
        UIUtility.showConfirmDali18n(activity, TextId.error_title, message, null);
    }

    @Override
    public void onResponse(Bundle bundle) {

    }

    @Override
    public void loginSuccess(AccessToken token) {

    }

    @Override
    public void fail(GtCallback.Error err, String message) {
        forceFail(message);
    }

    @Override
    public void shareSuccess() {

    }

    @Override
    public void inviteSuccess(List<String> invitedFriends) {

    }

    /**
     * Returns the value for the "data" parameter; getParams calls it on every run.
     */
    abstract String getData();
}
