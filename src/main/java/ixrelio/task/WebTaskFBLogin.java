/*
 * Logs a player in through Facebook and then signs them in to the game server. loginSuccess stores
 * the Facebook token and calls execute. The first execute has no user id yet, so it asks the Graph
 * API for the current user. The callback stores the id and email and calls execute again, which
 * now sends the server request with those values. A missing Graph result or a JSON error ends the
 * login through forceFail.
 */
package ixrelio.task;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.inf.FBResultCallback;
import ixrelio.wrapper.FBWrapper;

public class WebTaskFBLogin extends WebTaskLoginBase implements FBResultCallback {
    /**
     * Null until loginSuccess runs; while it is null, execute does nothing.
     */
    private AccessToken fbToken;
    /**
     * Starts empty; execute uses the empty string to tell that the Graph lookup has not finished
     * yet.
     */
    private String fbUid = "";
    private String email = "";

    public WebTaskFBLogin(Activity activity) {
        super(activity, "get");
    }

    @Override
    protected String getURL() {
        // A URL containing "shtml" switches the request to POST; any other URL uses GET. This
        // replaces the method given to the constructor.
        String url = GtSetting.get(Opt.URL_FACEBOOK_LOGIN);
        if (url.contains("shtml")) {
            setMethod("post");
        } else {
            setMethod("get");
        }

        return url;
    }

    @Override
    protected String getParams() {
        GtLog.i("Gtv3", "WebTaskFBLogin getParams");
        String parmas = "";
        parmas += "GameID=" + GtSetting.get(Opt.GAME_CODE);
        parmas += "&fb_id=" + fbUid;
        // The email is percent-encoded with Uri.encode because it can contain characters such as
        // '@' or '+'.
        parmas += "&email=" + Uri.encode(email);

        parmas += "&platform=" + "Android";
        parmas += "&version=" + "12";

        return parmas;
    }

    @Override
    public void execute() {
        // With no token there is no Graph request and no server call, so nothing happens.
        if (fbToken == null)
            return;
        // The Facebook user id is fetched first, then the login request is sent
        if (fbUid.length() == 0) {
            getFBUserId();
        } else {
            super.execute();
        }
    }

    private void getFBUserId() {
        GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    if (object == null) {
                        forceFail(GtCallback.Error.GET_FB_UID_FAIL, TextId.login_fail_fb_error);
                    } else {
                        // getString throws JSONException when "id" is absent, which sends control
                        // to the catch below. optString returns an empty string when the email is
                        // missing.
                        fbUid = object.getString("id");
                        email = object.optString("email");
                        // The raw Facebook id is logged only when GtSetting reports testing mode.
                        if (GtSetting.isTesting()) {
                            GtLog.d("Gtv3", "WebTaskFBLogin get fb uid : " + fbUid);
                        } else {
                            GtLog.d("Gtv3", "WebTaskFBLogin get fb uid");
                        }
                        // Re-enters execute now that fbUid is set, so this second pass reaches
                        // super.execute.
                        execute();
                    }
                } catch (JSONException e) {
                    forceFail(GtCallback.Error.GET_FB_UID_FAIL, TextId.login_fail_fb_error);
                }
            }
        };

        GraphRequest request = GraphRequest.newMeRequest(fbToken, callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email");
        request.setParameters(parameters);

        // Asynchronous call: execute returns before the id arrives, and the flow continues in
        // onCompleted.
        request.executeAsync();
    }

    @Override
    public void loginSuccess(AccessToken token) {
        // Sets the FBWrapper login mode to PLATFORM before the game-server login starts.
        FBWrapper.setLoginMode(FBWrapper.Mode.PLATFORM);
        fbToken = token;
        execute();
    }

    @Override
    public void fail(GtCallback.Error err, String message) {
        // Facebook failures go through the base forceFail, which also reports the error to
        // Gtv3.loginCallback.
        forceFail(err, message);
    }

    @Override
    public void shareSuccess() {

    }

    @Override
    public void inviteSuccess(List<String> invitedFriends) {

    }
}
