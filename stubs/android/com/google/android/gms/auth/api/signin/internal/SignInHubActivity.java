/*
 * Stand-in for the Google sign-in screen (a sign-in service that can't be had here): it signs in
 * the device's one local Google user, kept for this install, and returns an ID token of the form
 * header.payload.signature whose payload names that user (sub) and the requested client (aud).
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("google_stand_in", Context.MODE_PRIVATE);
        String sub = sp.getString("sub", "");
        if (sub.isEmpty()) {
            sub = String.valueOf(100000000000000000L + new Random().nextInt(Integer.MAX_VALUE));
            sp.edit().putString("sub", sub).apply();
        }
        try {
            JSONObject payload = new JSONObject().put("sub", sub).put("email", sub + "@gmail.local")
                    .put("aud", getIntent().getStringExtra("clientId")).put("iat", System.currentTimeMillis() / 1000);
            String idToken = part("{\"alg\":\"none\"}") + "." + part(payload.toString()) + ".";
            Log.i("PlayServices", "signed in " + sub);
            setResult(RESULT_OK, new Intent().putExtra("idToken", idToken));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String part(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
