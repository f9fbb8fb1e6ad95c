/*
 * Signs the player in to Google Play Games, with a screen that offers a sign-in button and a
 * cancel button. start() opens the screen unless the player has opted out through the
 * "UseGooglePlaySignIn" preference or the shared static client is already connected. onCreate
 * builds the UI and calls connect(), which builds the client once and registers this activity for
 * its callbacks. A successful connection ends the screen. Sign-in failures start a Play services
 * resolution, whose RESULT_OK reconnects. Other failures store the opt-out and end the screen.
 * stop() signs out the shared client.
 */
package ixrelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.gtlib.R;
import ixrelio.ui.UIUtility;

public class GoogleGameActivity extends PreventDisposeActivity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private static final int RC_SIGN_IN=9001;
    /**
     * Preference key in "Gtv3SDK"; it defaults to true, so sign-in is tried until the cancel
     * button or an unrecoverable failure writes false.
     */
    private static String USE_GOOGLE_PLAY_SIGNIN="UseGooglePlaySignIn";
    /**
     * Static, so the connection outlives this activity and start() and stop() can check it.
     */
    private static GoogleApiClient apiClient;
    private boolean resolving=false;
    /**
     * autoSignIn allows one automatic resolution attempt; clickSignIn allows another after the
     * player presses sign-in. onConnectionFailed clears both flags.
     */
    private boolean autoSignIn = true;
    private boolean clickSignIn = false;
    /**
     * Set by start() and used for preferences and for building the client, so start() must run
     * before onCreate.
     */
    private static Activity parentActivity;

    public static void start(Activity activity) {
        GtLog.d("Gtv3","GoogleGameActivity start");
        parentActivity=activity;
        SharedPreferences prefs = parentActivity.getSharedPreferences("Gtv3SDK",0);
        // An opt-out stored earlier makes start() a no-op.
        if(!prefs.getBoolean(USE_GOOGLE_PLAY_SIGNIN,true)){
            GtLog.d("Gtv3","GoogleGameActivity start - no use google sign in return.");
            return;
        }

        if(apiClient!=null && apiClient.isConnected()){
            // already signed in
            GtLog.d("Gtv3","GoogleGameActivity start - already connect return");
            return;
        }
        GtLog.d("Gtv3","GoogleGameActivity start - start activity");
        Intent it = new Intent();
        it.setClass(parentActivity, GoogleGameActivity.class);
        activity.startActivity(it);
    }
    /**
     * Signs out and disconnects only a connected client; the client object is kept, so a later
     * connect() reuses it.
     */
    public static void stop() {
        GtLog.d("Gtv3", "GoogleGameActivity stop");
        if (apiClient == null){
            return;
        }
        if (apiClient.isConnected()){
            GtLog.d("Gtv3", "GoogleGameActivity logout");
            Games.signOut(apiClient);
            apiClient.disconnect();
        }
    }
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (!checkStatus("GoogleGameActivity"))
            return;

        setContentView(R.layout.google_sign);
        // The sign-in bar stays hidden unless a failure needs the player to act.
        toggleSignUI(false);

        Button btSignIn = (Button) findViewById(R.id.google_sign_in_button);
        btSignIn.setOnClickListener(this);
        String text = i18n.get(this, TextId.gt_sign_in);
        // An empty translation keeps the layout's own label.
        if(!text.isEmpty()){btSignIn.setText(text);}

        Button btCancel = (Button) findViewById(R.id.google_close_button);
        btCancel.setOnClickListener(this);
        String cancel_text = i18n.get(this, TextId.cancel);
        if(!cancel_text.isEmpty()){btCancel.setText(cancel_text);}

        text = i18n.get(this, TextId.gt_sign_in_google_why);
        if(!text.isEmpty()){((TextView) findViewById(R.id.sign_reason)).setText(text);}
        connect();
    }

    private void connect(){
        GtLog.d("Gtv3", "GoogleGameActivity connect");
        // The client is built with the parent activity's context, not this activity's.
        if(apiClient==null){
            apiClient= new GoogleApiClient.Builder(parentActivity)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
        }
        // Registered on every connect and removed in end() and onDestroy(), so an activity that has
        // finished gets no more callbacks.
        apiClient.registerConnectionCallbacks(this);
        apiClient.registerConnectionFailedListener(this);
        // Both branches hide the bar; only a client that is not yet connected gets connect().
        if(apiClient.isConnected()){
            toggleSignUI(false);
        }else{
            GtLog.d("Gtv3", "GoogleGameActivity apiClient connect");
            toggleSignUI(false);
            apiClient.connect();
        }
    }
    /**
     * Detaches this activity from the shared client before closing, so a later connection event
     * cannot reach a finished screen.
     */
    private void end(){
        if(apiClient!=null){
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.unregisterConnectionFailedListener(this);
        }
        finish();
    }

    @Override
    protected void onDestroy(){
        if(apiClient!=null){
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.unregisterConnectionFailedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v){
        if(v.getId()==R.id.google_sign_in_button){
            // sign in on user request
            clickSignIn=true;
            connect();
        }else if(v.getId()==R.id.google_close_button){
            // Cancelling stores the opt-out, so later start() calls return early.
            SharedPreferences prefs = parentActivity.getSharedPreferences("Gtv3SDK", 0);
            prefs.edit().putBoolean(USE_GOOGLE_PLAY_SIGNIN, false).apply();
            end();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle){
        GtLog.d("Gtv3", "GoogleGameActivity onConnected");
        toggleSignUI(false);
        end();
    }

    @Override
    public void onConnectionSuspended(int cause){
        GtLog.d("Gtv3", "onConnectionSuspended(): attempting to connect");
        // A suspended connection is simply reconnected.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult){
        GtLog.i("Gtv3", "onConnectionFailed result code is : " + connectionResult.getErrorCode());
        // Resolution runs only for these five codes and only while a flag allows it. For example,
        // a first SIGN_IN_REQUIRED with autoSignIn true starts resolution, but a second one
        // without a new button press falls to the last branch, which stores the opt-out and ends.
        if((clickSignIn || autoSignIn) &&
                (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED ||
                 connectionResult.getErrorCode() == ConnectionResult.INVALID_ACCOUNT ||
                 connectionResult.getErrorCode() == ConnectionResult.TIMEOUT ||
                 connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_FAILED ||
                 connectionResult.getErrorCode() == ConnectionResult.RESOLUTION_REQUIRED)){
            autoSignIn=false;
            clickSignIn=false;
            resolving=true;
            // resolving goes back to false when no resolution activity was started.
            if(!resolveConnectionFailure(connectionResult))
                resolving=false;
        } else if (connectionResult.getErrorCode()==ConnectionResult.SUCCESS){
            // A failure callback carrying SUCCESS shows the sign-in bar instead of ending.
            toggleSignUI(true);
        } else{
            GtLog.d("Gtv3", "onConnectionFailed");
            toggleSignUI(false);
            SharedPreferences prefs = parentActivity.getSharedPreferences("Gtv3SDK", 0);
            prefs.edit().putBoolean(USE_GOOGLE_PLAY_SIGNIN, false).apply();
            end();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode){
            case RC_SIGN_IN:{
                // RESULT_OK from the resolution reconnects, which leads to onConnected or another
                // failure; any other result shows the bar through showActivityResultError.
                if (resultCode == Activity.RESULT_OK) {
                    apiClient.connect();
                } else {
                    showActivityResultError(this, requestCode, resultCode);
                }
                break;
            }
        }
    }

    //-------------------------------------------------------------------------
    // HELPER
    private boolean resolveConnectionFailure(ConnectionResult result){
        // With a resolution, its intent is started under RC_SIGN_IN; if sending fails, the client
        // reconnects and false is returned.
        if(result.hasResolution()){
            try{
                result.startResolutionForResult(this, RC_SIGN_IN);
            }catch(IntentSender.SendIntentException e){
                apiClient.connect();
                return false;
            }
            return true;
        }else{
            // Without a resolution, Play services' error dialog is shown, or a generic alert on
            // the main activity when none exists.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, RC_SIGN_IN);
            if (dialog != null)dialog.show();
            else UIUtility.showAlert(Gtv3.getMainActivity(),TextId.signin_other_error);
            return false;
        }
    }

    public void showActivityResultError(Activity activity, int requestCode, int actResp){
        if(activity==null){
            GtLog.e("Gtv3", "GoogleGameActivity showActivityResultError No Activity. Can't show failure dialog!");
            end();
            return;
        }
        String errorStr;
        switch(actResp){
            case 10002:
                errorStr="RESULT_SIGN_IN_FAILED";
            break;
            case 10003:
                errorStr="RESULT_LICENSE_FAILED";
                break;
            case 10004:
                errorStr="RESULT_APP_MISCONFIGURED"; 	// app isn't set-up right
            break;
            default:
                // For other result codes, the logged text is the Play services availability status
                // for this activity.
                errorStr=""+GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                break;
        }
        GtLog.e("Gtv3", "GoogleGameActivity showActivityResultError Code["+errorStr+"]");
        resolving=false;
        // Shows the sign-in bar so the player can retry with the button.
        toggleSignUI(true);
    }

    private void toggleSignUI(boolean show){
        if(show){
            findViewById(R.id.sign_in_bar).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.sign_in_bar).setVisibility(View.GONE);

        }
    }
}
