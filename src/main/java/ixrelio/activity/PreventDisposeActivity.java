package ixrelio.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import ixrelio.common.AppStatusManager;
import ixrelio.gtlib.R;

/**
 * <br>
 * Base activity shown in full screen mode.<br>
 * Finishes itself in checkStatus() when the app has to be restarted.<br>
 * <p>
 * <b>NOTE:</b><br>
 * For dispose activity, call FinishDispose()
 */

public class PreventDisposeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prevent_dispose);

        setFullScreenMode();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied because the system bars come back after a pause or a dialog.
        setFullScreenMode();    // prevent show Dialog bar
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) setFullScreenMode(); // prevent show Dialog bar
    }

    /**
     * Returns false after finishing the activity when the app status is -1. Callers must return
     * from onCreate at once.
     */
    protected boolean checkStatus(String code) {
        Log.d("Gtv3", code + " checked");
        Log.d("Gtv3", "AppStatusManager.getInstance().getAppStatus() : " + AppStatusManager.getInstance().getAppStatus());
        // -1: the app has to be restarted
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            Log.d("Gtv3", " reStartApp()");
            FinishDispose();
            return false;
        }
        return true;
    }

    /**
     * Calls super.finish() directly, bypassing any finish() override in a subclass.
     */
    public void FinishDispose() {
        super.finish();
    }

    private void setFullScreenMode() {
        // on immersive full screen mode
        View decorView = getWindow().getDecorView();
        if (decorView != null)
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
