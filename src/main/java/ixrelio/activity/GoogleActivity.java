/*
 * Runs Google Sign-In as soon as it is created, requesting email, id, profile and an ID token for
 * Gtv3.getClientId(). The result comes back through onActivityResult. The ID token or a failure
 * goes to the static GoogleResultCallback, and the activity then finishes either way.
 */
package ixrelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.TextId;
import ixrelio.inf.GoogleResultCallback;

public class GoogleActivity extends PreventDisposeActivity {
    /**
     * Request code that links the sign-in result back to this activity.
     */
    private static final int RC_SIGN_IN = 1;
    private static GoogleResultCallback googleResultCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(!this.checkStatus("GoogleActivity"))return;
        GoogleSignInOptions gso=new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(Gtv3.getClientId())
                .requestProfile()
                .build();
        // enableAutoManage ties the client's lifecycle to this activity; a connection failure is
        // only logged and does not finish it.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this,new GoogleApiClient.OnConnectionFailedListener(){
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        GtLog.w("Gtv3", "Google Activity onConnectionFailed");
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Every non-success result, whatever its cause, is reported as GOOGLE_USER_CANCEL with
            // the no-permission text.
            if(result.isSuccess()){
                GoogleSignInAccount acc = result.getSignInAccount();
                if(googleResultCallback!=null)googleResultCallback.loginSuccess(acc.getIdToken());
                finish();
            }else{
                if(googleResultCallback!=null)googleResultCallback.fail(GtCallback.Error.GOOGLE_USER_CANCEL,TextId.login_fail_no_permission);
                finish();
            }
        }
    }

    /**
     * Replaces any earlier callback, and nothing here clears it after use, so the same callback
     * receives every later sign-in result.
     */
    public static void setGoogleResultCallback(GoogleResultCallback callback){
        googleResultCallback=callback;
    }

}
