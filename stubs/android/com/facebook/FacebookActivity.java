/*
 * Stand-in for the Facebook app's screens (a sign-in service that can't be had here), started for
 * a result as the SDK starts them: sign-in signs in the device's one local user, kept for this
 * install, with a new token; a share posts the link; a game request goes to that user's one
 * friend of this stand-in.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        SharedPreferences sp = getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("userId")) {
            sp.edit().putString("userId", String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE))).apply();
        }
        String userId = sp.getString("userId", "");
        Intent data = new Intent();
        switch (it.getStringExtra("action")) {
            case "login":
                Log.i(FacebookSdk.TAG, "signed in " + userId);
                data.putExtra("userId", userId).putExtra("token", UUID.randomUUID().toString());
                break;
            case "share":
                Log.i(FacebookSdk.TAG, "shared " + it.getStringExtra("url"));
                data.putExtra("postId", userId + "_" + Math.abs(new Random().nextLong()));
                break;
            default:
                Log.i(FacebookSdk.TAG, "game request sent: " + it.getStringExtra("message"));
                data.putStringArrayListExtra("to", new ArrayList<>(Arrays.asList(userId + "1")));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
