/*
 * Stand-in for the Facebook SDK's Graph API: the "me" request answers the signed-in local user's
 * fields that were asked for, on the main thread; with no token it answers null.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the real SDK, this makes no Graph API call: id, name and email are made from the
     * token's user id, other fields are dropped, and a null token gives a null object with an
     * empty response rather than an error.
     */
    public void executeAsync() {
        Log.i(FacebookSdk.TAG, "GraphRequest me?fields=" + parameters.getString("fields"));
        JSONObject me = null;
        if (token != null) {
            me = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id").split(",")) {
                    switch (field) {
                        case "id":
                            me.put("id", token.getUserId());
                            break;
                        case "name":
                            me.put("name", "User " + token.getUserId());
                            break;
                        case "email":
                            me.put("email", token.getUserId() + "@facebook.local");
                            break;
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        final JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer, new GraphResponse());
            }
        });
    }
}
