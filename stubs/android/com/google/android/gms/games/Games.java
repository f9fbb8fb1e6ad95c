/* Stand-in for Play Games: its API and sign-out. */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class Games {
    public static final Api<Void> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    /**
     * Only logs; Play Games signs the player out.
     */
    public static void signOut(GoogleApiClient client) {
        Log.i("PlayServices", "Games.signOut");
    }
}
