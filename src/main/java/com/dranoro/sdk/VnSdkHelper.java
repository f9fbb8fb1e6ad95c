/*
 * Bridges the game's IBaseSdkHelper calls to the MobGameSDK singleton and its tracking utility.
 * SetActivity must come first, and InitSdk then creates the SDK, registers the listener and
 * records the session start time. Login and logout results arrive asynchronously through that
 * listener, which stores the token and sends events to Unity. Pay hands the raw JSON to the SDK,
 * SubmitExtraData turns numbered event types into tracking calls, and onDestroy reports how long
 * the session lasted.
 */
package com.dranoro.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.dranoro.plugins.MTJMainActivity;
import com.crashlytics.android.Crashlytics;
import com.mobgame.MobGameListener;
import com.mobgame.MobGameSDK;
import com.mobgame.utils.FunTrackingUtil;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VnSdkHelper implements IBaseSdkHelper {
    private MTJMainActivity _context = null;

    /**
     * Milliseconds at InitSdk; for example, a start of 1000 and a destroy at 61000 report
     * endSession(60000).
     */
    private long startSession = 0;
    /**
     * Type codes compared in SubmitExtraData; types 1 and 5 match no branch there and produce no
     * call.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_DOWNLOAD_RESOURCE_START = 6;
    public static final int TYPE_DOWNLOAD_RESOURCE_END = 7;
    public static final int TYPE_VIP_LEVEL_UP = 8;

    private String _accountID = "";
    private String _token = "";

    private static final String TAG = "VnSdkHelper";
    /**
     * Set in InitSdk, so login, logout, Pay, SubmitExtraData and onActivityResult need InitSdk to
     * have run first; onWindowFocusChanged goes through getInstance instead.
     */
    public MobGameSDK mobGameSDK;

    @Override
    public void SetActivity(Context context) {
        _context = (MTJMainActivity) context;
    }

    @Override
    public void InitSdk() {
        Log.d(TAG, "初始化");
        Fabric.with(_context, new Crashlytics());
        mobGameSDK = MobGameSDK.getInstance();
        mobGameSDK.init(_context, "YOUR_MOBGAME_APP_KEY");
        mobGameSDK.setMobGameListener(mOnLoginListener);
        startSession = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MobGameSDK.getInstance().onWindowFocusChanged(hasFocus);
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
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        long endSession = System.currentTimeMillis();
        Log.d(TAG, "onDestroy Vao day");
        // On Android O (API 26) and above the method then calls System.gc and System.exit(0),
        // which ends the process right after the session is reported.
        mobGameSDK.endSession(endSession - startSession);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            System.gc();
            System.exit(0);
        }
    }

    /**
     * Login success stores the token before sending loginSuccess, so GetSDKToken can return it.
     * Errors are only logged and shown in a toast, and no Unity event is sent for them.
     */
    MobGameListener mOnLoginListener = new MobGameListener() {
        @Override
        public void onLoginSuccessful(String name, String token) {
            Log.i(TAG, "onLoginSuccessful");
            _token = token;
            _accountID = name;
            _context.UnitySendMessage("loginSuccess");
        }

        @Override
        public void onLogoutSucessful(String name) {
            _context.UnitySendMessage("onSwitchAccount");
        }

        @Override
        public void onError(int code, String error) {
            Log.i(TAG, "onError: " + code + "; " + error);
            Toast.makeText(_context, "onError: " + code + "; " + error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoginFormClose() {

        }

        // Payment results are only logged here, so Unity receives no paySuccess event from this
        // class.
        @Override
        public void onPaySuccessful(String userId, String orderId, String orderProduct, String orderInfo, String orderTime, String platformPrice, String gamePrice, String state, String game_role_id, String game_area_id, String is_sandbox) {
            Log.i(TAG, "onPaySuccessful userId = " + userId + " orderId = " + orderId + " orderpruduct" + orderProduct);
            Log.i(TAG, " orderInfo " + orderInfo + " orderTime = " + orderTime);
            Log.i(TAG, "platformPrice,   " + platformPrice  + " gamePrice  " + gamePrice + "  state " + state);
            Log.i(TAG, "game_role_id,  " + game_role_id + "  game_area_id " + game_area_id + " is_sandbox  " + is_sandbox);

        }
    };

    @Override
    public void login() {
        // When the SDK already has a session, loginSuccess is sent at once and _token keeps
        // whatever value the listener last stored. Otherwise the result arrives later through the
        // listener.
        if (mobGameSDK.isLoggedIn()) {
            Log.i(TAG, "IsLoggedIn");
            _context.UnitySendMessage("loginSuccess");
        } else {
            mobGameSDK.login();
        }
    }

    @Override
    public void switchLogin() {
        // switchLogin and logout both call the SDK logout, and Unity is notified only when
        // onLogoutSucessful fires.
        mobGameSDK.logout();
    }

    @Override
    public void exit() {

    }

    @Override
    public int isSupportExit() {
        return 1;
    }

    @Override
    public void Pay(String payStr) throws JSONException {
        Log.i(TAG, payStr);
        // parsed only to reject malformed payment data
        JSONObject payObject = new JSONObject(payStr);

        // The original string is passed on unchanged, and malformed input has already thrown
        // JSONException to the caller before payment runs.
        mobGameSDK.payment(payStr);
    }

    /**
     * serverID is kept as a string here. The enter-game and VIP branches use jsonObj directly, so
     * they need non-empty data.
     */
    @Override
    public void SubmitExtraData(String data, int type) throws JSONException {
        Log.i(TAG, "SubmitExtraData = " + data);

        JSONObject jsonObj = null;
        String roleID = "";
        String serverID = "";

        if(data != null && !data.isEmpty()) {
            jsonObj = new JSONObject(data);

            Log.i(TAG, " has roleid = " + jsonObj.has("roleID"));
            if(jsonObj.has("roleID"))
            {
                roleID = jsonObj.getString("roleID");
                serverID = jsonObj.getString("serverID");
            }
        }

        if (type == TYPE_CREATE_ROLE) {
            FunTrackingUtil.getInstance().trackCreateCharactor(_context, roleID, serverID);
        } else if (type == TYPE_ENTER_GAME) {
            // Reads serverID, serverName, roleID and roleName straight from the JSON, and a
            // missing key throws JSONException.
            mobGameSDK.setUserConfig(jsonObj.getString("serverID"), jsonObj.getString("serverName"), jsonObj.getString("roleID"), jsonObj.getString("roleName"));
        } else if (type == TYPE_LEVEL_UP) {
            String roleLevel = jsonObj.getString("roleLevel");

            FunTrackingUtil.getInstance().trackReachALevel(_context, roleID, serverID, roleLevel);
        } else if (type == TYPE_DOWNLOAD_RESOURCE_START) {
            FunTrackingUtil.getInstance().trackDownloadResourceStarted(_context);
        } else if (type == TYPE_DOWNLOAD_RESOURCE_END) {
            FunTrackingUtil.getInstance().trackDownloadResourceFinished(_context);
        } else if (type == TYPE_VIP_LEVEL_UP) {
            // For example, vip 3 with role r1 on server s2 sends the event trackVipLevel with
            // roleID r1, serverID s2 and levelVip 3.
            int vipLevel = jsonObj.getInt("vip");
            String eventName = "trackVipLevel";
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("roleID", roleID);
            eventValue.put("serverID", serverID);
            eventValue.put("levelVip", vipLevel);


            FunTrackingUtil.getInstance().trackEvent(_context, eventName, eventValue);
        }
    }

    @Override
    public void logout() {
        mobGameSDK.logout();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the SDK unfiltered, whatever the request code.
        mobGameSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int isSupportFunc(String funcName) {
        // Returns 0 for every function name.
        return 0;
    }

    @Override
    public String GetSDKToken() {

        return _token;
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
    public int GetSubChannelID() {
        return 5000000;
    }

    @Override
    public int IsSupportSwitchLogin() {
        return 1;
    }

    @Override
    public String GetSDKVersionCode() {
        return "";
    }

    @Override
    public String GetSdkExtension() {
        return "";
    }

    @Override
    public String GetSubChannelSubName() {
        return "";
    }

    @Override
    public int GetChannelId() {
        return 0;
    }

    @Override
    public int GetEvn() {
        return 1;
    }

    @Override
    public void ShowAccountCenter() {

    }

}
