/*
 * Defines the contract between the host activity and a channel SDK adapter: forwarding of activity
 * lifecycle events, account and payment actions, and queries about the user and channel.
 * Capability queries return ints used as 1/0 flags rather than booleans.
 */
package com.dranoro.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

public interface IBaseSdkHelper
{
    /**
     * Interface fields are implicitly public static final. These are the type codes for
     * SubmitExtraData, and JoySdkHelper forwards only codes up to 5.
     */
    int TYPE_SELECT_SERVER = 1;
    int TYPE_CREATE_ROLE = 2;
    int TYPE_ENTER_GAME = 3;
    int TYPE_LEVEL_UP = 4;
    int TYPE_EXIT_GAME = 5;
    int TYPE_DOWNLOAD_RESOURCE_START = 6;
    int TYPE_DOWNLOAD_RESOURCE_END = 7;
    int TYPE_VIP_LEVEL_UP = 8;
    int TYPE_FINISH_GUIDE = 9;
    int TYPE_IXRELIO_CUSTOM = 10;

    /**
     * JoySdkHelper's InitSdk and listener use the activity stored here, so SetActivity must be
     * called first.
     */
    void SetActivity(Context activity);
    void InitSdk();
    void onStart();
    void onPause();
    void onResume();
    void onNewIntent(Intent intent);
    void onStop();
    void onDestroy();
    void onRestart();

    void login();
    void switchLogin();
    void logout();
    String GetSDKVersionCode();
    String GetSDKToken();
    void Pay(String payData) throws JSONException;
    void SubmitExtraData(String extraData, int type) throws JSONException;
    void exit();
    int isSupportExit();
    int isSupportFunc(String functionName);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    int GetChannelId();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    int GetEvn();
    int GetUserId();
    String GetUserName();
    void ShowAccountCenter();
    String GetSdkExtension();
    int IsSupportSwitchLogin();
    int GetSubChannelID();
    String GetSubChannelSubName();
    void onWindowFocusChanged(boolean hasFocus);
}
