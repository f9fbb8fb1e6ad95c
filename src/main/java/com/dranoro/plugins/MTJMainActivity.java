/*
 * Builds its SDK helper in onCreate by reflection and keeps it in one field that every later
 * method uses. onCreate initialises AndroidDevicesInfo, loads the helper class from the manifest
 * meta-data, then calls SetActivity and then InitSdk. Each lifecycle override calls super first
 * and then hands the same arguments to the helper. The public calls for Unity pass their arguments
 * and results straight through to the helper, so they rely on onCreate having completed.
 */
package com.dranoro.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dranoro.sdk.IBaseSdkHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

/**
 * The game's activity. It creates the IBaseSdkHelper that the manifest meta-data "sdk.helper"
 * names, forwards the lifecycle to it, and offers its calls to Unity. Results go back to the
 * Unity GameObject "SdkManager", the message naming the method.
 */
public class MTJMainActivity extends UnityPlayerActivity {
    private static final String TAG = "MTJMainActivity";
    /**
     * The meta-data value must be a fully qualified class name that implements IBaseSdkHelper and
     * has an accessible no-argument constructor, because newInstance needs one.
     */
    public static final String HELPER_KEY = "sdk.helper";
    public static final String GAME_OBJECT = "SdkManager";

    /**
     * Set once in onCreate and never reassigned; all other methods dereference it without a null
     * check.
     */
    private IBaseSdkHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidDevicesInfo.instance().Init(this);
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Every failure here is caught below: no meta-data bundle, a missing key, an unknown
            // class, a class that is not an IBaseSdkHelper, or one that cannot be constructed.
            helper = (IBaseSdkHelper) Class.forName(appInfo.metaData.getString(HELPER_KEY)).newInstance();
        } catch (Exception e) {
            // Failing at startup with the cause attached stops the activity before any later
            // callback could reach a null helper.
            throw new IllegalStateException("meta-data " + HELPER_KEY + " names no IBaseSdkHelper", e);
        }
        Log.i(TAG, "helper " + helper.getClass().getName());
        // SetActivity comes before InitSdk, so the helper already holds this activity when it
        // initialises.
        helper.SetActivity(this);
        helper.InitSdk();
    }

    public void UnitySendMessage(String msg) {
        // Unity calls the method named msg on the SdkManager object and passes it an empty string
        // argument.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, msg, "");
    }

    /**
     * The id of R.type.name in the package, or 0.
     */
    public static int getResourseIdByName(String packageName, String type, String name) {
        try {
            // For example, with packageName "com.x", type "drawable" and name "icon" this loads
            // the nested class com.x.R$drawable and reads its static int field icon, which is why
            // the receiver is null.
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            Log.e(TAG, "getResourseIdByName " + type + "/" + name + ": " + e);
            // Android never uses 0 as a resource id, so callers can test the result against 0.
            return 0;
        }
    }

    /**
     * The app's versionCode, or -1.
     */
    public static int getVersionCode(Context ctx) {
        try {
            // Flag 0 asks for no extra package details, because only versionCode is read.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        helper.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        helper.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        helper.onWindowFocusChanged(hasFocus);
    }

    // The calls Unity makes on the activity.

    public void login() {
        helper.login();
    }

    public void switchLogin() {
        helper.switchLogin();
    }

    public void logout() {
        helper.logout();
    }

    /**
     * A JSONException thrown by the helper is not caught here and reaches the caller.
     */
    public void Pay(String payData) throws JSONException {
        helper.Pay(payData);
    }

    /**
     * Both arguments go to the helper unchanged, and what type means is up to the helper.
     */
    public void SubmitExtraData(String extraData, int type) throws JSONException {
        helper.SubmitExtraData(extraData, type);
    }

    public void exit() {
        helper.exit();
    }

    public int isSupportExit() {
        return helper.isSupportExit();
    }

    public int isSupportFunc(String functionName) {
        return helper.isSupportFunc(functionName);
    }

    public void ShowAccountCenter() {
        helper.ShowAccountCenter();
    }

    public String GetSDKVersionCode() {
        return helper.GetSDKVersionCode();
    }

    public String GetSDKToken() {
        return helper.GetSDKToken();
    }

    public int GetChannelId() {
        return helper.GetChannelId();
    }

    public int GetEvn() {
        return helper.GetEvn();
    }

    public int GetUserId() {
        return helper.GetUserId();
    }

    public String GetUserName() {
        return helper.GetUserName();
    }

    public String GetSdkExtension() {
        return helper.GetSdkExtension();
    }

    public int IsSupportSwitchLogin() {
        return helper.IsSupportSwitchLogin();
    }

    public int GetSubChannelID() {
        return helper.GetSubChannelID();
    }

    public String GetSubChannelSubName() {
        return helper.GetSubChannelSubName();
    }
}
