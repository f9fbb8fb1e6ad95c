/* Stand-in for Google Sign-In: the outcome of the sign-in screen. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(String idToken) {
        account = idToken == null ? null : new GoogleSignInAccount(idToken);
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
