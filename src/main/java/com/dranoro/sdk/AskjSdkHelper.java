/*
 * Implements IBaseSdkHelper with no behaviour: each lifecycle, login, payment and data method has
 * an empty body, and each query returns a fixed value. The host can drive the same interface calls
 * with no SDK involved. Since nothing calls back, the host never receives login or payment events
 * from it.
 */
package com.dranoro.sdk;

import android.content.Context;
import android.content.Intent;

import com.dranoro.plugins.MTJMainActivity;

import org.json.JSONException;

public class AskjSdkHelper implements IBaseSdkHelper
{
    private MTJMainActivity _context;

	@Override
	public void SetActivity(Context activity) {
        // The cast throws ClassCastException if the given context is not an MTJMainActivity.
        _context = (MTJMainActivity) activity;
	}

    @Override
    public void InitSdk() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

	@Override
	public void login() {
	}

    @Override
    public void switchLogin() {

    }

    @Override
	public void logout() {
		
	}

    @Override
    public String GetSDKVersionCode() {
        // Text queries here return an empty string, and numeric identifiers such as channel and
        // user id return 0.
        return "";
    }

    @Override
    public String GetSDKToken() {
        return "";
	}

    /**
     * Pay and SubmitExtraData do not parse their argument, so they never throw the declared
     * JSONException and produce no result event.
     */
    @Override
    public void Pay(String payData) throws JSONException {
	}

    @Override
    public void SubmitExtraData(String payData, int type) throws JSONException {

    }

    @Override
	public void exit() {
		
	}

    @Override
    public int isSupportExit() {
        // Support flags are fixed at 1, and isSupportFunc returns 1 for any name. A caller that
        // checks them will therefore go on to call methods that do nothing here.
        return 1;
    }

    @Override
    public int isSupportFunc(String functionName) {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int GetChannelId() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public int GetEvn() {
        // Returns 1, the same fixed value as JoySdkHelper.
        return 1;
    }

    @Override
    public int GetUserId() {
        return 0;
    }

    @Override
    public String GetUserName() {
        return "";
    }

    @Override
    public void ShowAccountCenter() {

    }

    @Override
    public String GetSdkExtension() {
        return "";
    }

    @Override
    public int IsSupportSwitchLogin() {
        return 1;
    }

    @Override
    public int GetSubChannelID() {
        return 0;
    }

    @Override
    public String GetSubChannelSubName() {
        return "";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }
}
