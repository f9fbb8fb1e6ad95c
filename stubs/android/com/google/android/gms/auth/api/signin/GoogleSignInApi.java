/* Stand-in for Google Sign-In: the sign-in screen's intent and the reading of its result. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = (GoogleSignInOptions) client.getSignInOptions();
        return new Intent(client.getContext(), SignInHubActivity.class)
                .putExtra("clientId", options == null ? "" : options.getServerClientId());
    }

    /**
     * Success rests only on an ID token being present, not on a returned status.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data == null ? null : data.getStringExtra("idToken"));
    }
}
