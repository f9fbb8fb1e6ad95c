/*
 * Bridges the game's IBaseSdkHelper calls to the Gtv3 SDK and sends each outcome back to Unity as
 * a string event through UnitySendMessage. SetActivity must run first, because InitSdk, the
 * lifecycle forwards and every callback go through that activity. InitSdk reads the gt.gameChannel
 * manifest entry, which decides whether Pay uses Google billing or GT billing. It then sets the
 * build version, and only in that callback registers the AES values and the two init-end callbacks
 * before starting initialization. A successful login stores the user id and token, which the
 * getters later return.
 */
package com.dranoro.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.dranoro.plugins.MTJMainActivity;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.inf.Executable;
import ixrelio.inf.StringCallback;

public class IxreLioSdkHelper implements IBaseSdkHelper {
    /**
     * Cast from the Context given to SetActivity and null until then; a Context that is not an
     * MTJMainActivity fails the cast there.
     */
    private MTJMainActivity _context = null;

    /**
     * These three values reach the SDK only through Gtv3.setAes inside the startInit callback of
     * InitSdk.
     */
    private String aesKey = "MtFxLyyRki6463u7";// 填入與GT設定相同aes的key值
    private String aesIv = "MtGtAesIv2026v01";// 填入與GT設定相同aes的iv值
    private String md5Key = "YOUR_MD5_KEY";// 填入與GT設定相同md5的key值

    /**
     * Written only by a successful login; GetUserName returns _userId and GetSDKToken returns
     * _token, and both stay empty before that.
     */
    private String _userId = "";
    private String _token = "";
    /**
     * Set in InitSdk; it picks the billing path in Pay and the value from GetSubChannelID (5100000
     * when true, 5120000 otherwise).
     */
    private boolean _google_play = false;

    private static final String TAG = "IxreLioSdkHelper";

    @Override
    public void SetActivity(Context context) {
        _context = (MTJMainActivity)context;
    }

    @Override
    public void InitSdk() {
        Fabric.with(_context, new Crashlytics());
        Gtv3.onCreate(_context);

        String gameChannel = GetMetaString("gt.gameChannel");

        Log.i(TAG, "gt.gameChannel:" + gameChannel);

        // Only the exact text google_play selects Google billing; any other channel value takes
        // the GT billing path.
        _google_play = gameChannel.equals("google_play");

        // The rest of setup waits for startInit, and the AES values and both end callbacks are
        // registered before startInitialize is called.
        Gtv3.setBuildVersion(_context, MTJMainActivity.getVersionCode(_context), new GtCallback.setBuildVersionEnd() {
            @Override
            public void startInit() {
                Gtv3.setPressBackCallback(new GtCallback.PressBackEnd() {
                    // trigger is empty, so a back-press event reported by the SDK leads to no
                    // action here.
                    @Override
                    public void trigger() {
                    }
                });
                Gtv3.setAes(aesKey, aesIv, md5Key);
                Gtv3.setInitEndCallback(onSDKInitFinish);
                Gtv3.setLanguageEndCallback(onSetLanguageFinish);
                Gtv3.startInitialize(false, "zh-TW", _context);// zh-TW 預設詢問gt初始化參數
            }
        });
    }

    /**
     * Looks the key up in the application's manifest meta-data; if the package lookup throws
     * NameNotFoundException the result is the empty string instead.
     */
    public String GetMetaString(String key) {
        ApplicationInfo appInfo = null;
        String msg = "";
        try {
            appInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            msg = "";
        }
        return msg;
    }

    @Override
    public void onStart()
    {
        Gtv3.onStart(_context);
    }

    @Override
    public void onPause() {
        Gtv3.onAppPause(_context);
    }

    @Override
    public void onResume() {
        Gtv3.onAppResume(_context);
    }

    @Override
    public void onStop() {
        Gtv3.onStop();
    }

    @Override
    public void onDestroy() {
        Gtv3.onDestroy();
    }

    @Override
    public void login() {
        Log.i(TAG, "Call Login");

        Gtv3.startLogin(new GtCallback.LoginEnd() {
            @Override
            public void success(String userid, String token) {
                Log.i(TAG, "Login success userid = " + userid);
                _userId = userid;
                _token = token;
                // The id and token are stored before loginSuccess is sent, so Unity can read them
                // through GetUserName and GetSDKToken when it handles the event.
                _context.UnitySendMessage("loginSuccess");
            }

            @Override
            public void error(GtCallback.Error error) {
                Log.i(TAG, "login error " + error.toString());
                _context.UnitySendMessage("loginFail");
            }
        });
    }

    /**
     * Switching is a plain logout, and Unity learns of it through the onSwitchAccount event that
     * logout sends.
     */
    @Override
    public void switchLogin() {
        logout();
    }

    @Override
    public void exit() {

    }

    @Override
    public int isSupportExit() {
        return 1;
    }

    /**
     * Expects JSON with an int serverId and string itemId, name and roleId, plus cpOrderId on the
     * Google channel; for example serverId 3, itemId p1, name A, roleId 9 on GT billing becomes
     * startGtBilling(3, "p1", "9", "A", ...). Any exception is caught, shown in a toast and
     * answered with payFail.
     */
    @Override
    public void Pay(String data) throws JSONException{
        Log.i(TAG, " call pay");

        Log.i(TAG, data);

        try {
            JSONObject jsonObject = new JSONObject(data);

            final int serverId = jsonObject.getInt("serverId");
            final String productId = jsonObject.getString("itemId");
            final String roleName = jsonObject.getString("name");
            final String roleId = jsonObject.getString("roleId");

            Log.i(TAG, "startBilling _google_play:" + _google_play +" serverId:" + serverId + " productId:" + productId + " roleId:" + roleId + " roleName:" + roleName);

            if(_google_play) {
                final String orderId = jsonObject.getString("cpOrderId");
                Log.i(TAG, "startGoogleBilling orderId:" + orderId);

                // Only the Google billing call is moved to the UI thread; GT billing starts on the
                // caller's thread.
                _context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gtv3.startGoogleBilling(serverId, productId, orderId,  new GtCallback.GoogleBillingEnd() {
                            @Override
                            public void success(String tranId, String amount) {
                                Log.i(TAG, "tranId =  " + tranId + " amount = " + amount);
                                _context.UnitySendMessage("paySuccess");
                            }

                            @Override
                            public void error(GtCallback.Error error) {
                                Log.i(TAG, " pay fail");
                                _context.UnitySendMessage("payFail");
                            }
                        });
                    }
                });
            }else{
                // This callback has only a success method, so this path sends Unity no payFail
                // after billing has started.
                Gtv3.startGtBilling(serverId, productId, roleId, roleName, new GtCallback.APKBillingEnd() {
                    @Override
                    public void success() {
                        _context.UnitySendMessage("paySuccess");
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(_context, "调用充值失败" + e.toString(), Toast.LENGTH_SHORT).show();
            _context.UnitySendMessage("payFail");
        }
    }

    /**
     * roleID and serverID are read only when roleID is present, and serverID arrives as a string
     * parsed to int, for example "12" becomes 12; otherwise they stay "" and 0. The level-up,
     * guide and custom branches read their own keys straight from jsonObj.
     */
    @Override
    public void SubmitExtraData(String data, int type) throws JSONException {
        Log.i(TAG, "SubmitExtraData = " + data);

        JSONObject jsonObj = null;
        String roleID = "";
        int serverID  = 0;

        if(data != null && !data.isEmpty()) {
            jsonObj = new JSONObject(data);

            Log.i(TAG, " has roleid = " + jsonObj.has("roleID"));
            if(jsonObj.has("roleID"))
            {
                roleID = jsonObj.getString("roleID");
                serverID = Integer.parseInt(jsonObj.getString("serverID"));
            }
        }

        if (type == TYPE_CREATE_ROLE)
        {
            Log.i(TAG, "TYPE_CREATE_ROLE roleId:" + roleID + " serverID:" + serverID);
            Gtv3.createRole();
        }
        else if (type == TYPE_ENTER_GAME)
        {
            Log.i(TAG, "TYPE_ENTER_GAME roleId:" + roleID + " serverID:" + serverID);
            Gtv3.loginWithServerId(roleID, serverID);
            // The floating menu is shown only after the role is bound to its server.
            Gtv3.setFloatingMenuVisible(true);
        }
        else if (type == TYPE_LEVEL_UP)
        {
            int roleLevel = Integer.parseInt(jsonObj.getString("roleLevel"));

            Log.i(TAG, "TYPE_LEVEL_UP roleLevel:" + roleLevel);
            Gtv3.achievedLevel(roleLevel);
        }

        // The guide and custom checks are separate ifs rather than part of the else-if chain.
        if (type == TYPE_FINISH_GUIDE)
        {
            String guide_id = jsonObj.getString("guide_id");
            Log.i(TAG, "TYPE_FINISH_GUIDE guide_id:" + guide_id);
            Gtv3.completedTutorial(guide_id, true);
        }

        if (type == TYPE_IXRELIO_CUSTOM)
        {
            String custom_type = jsonObj.getString("custom_type");
            int custom_value = jsonObj.getInt("custom_value");

            Log.i(TAG, "TYPE_IXRELIO_CUSTOM custom_type:" + custom_type + " custom_value:" + custom_value);
            Gtv3.customevent(custom_type, custom_value);
        }
    }

    @Override
    public void logout() {
        // Unity gets onSwitchAccount right after Gtv3.logout is called, without waiting for any
        // SDK confirmation.
        Gtv3.logout();
        _context.UnitySendMessage("onSwitchAccount");
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("Unity", "onRequestPermissionsResult");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public int isSupportFunc(String funcName)
    {
        return 1;
    }


    @Override
    public String GetSDKToken()
    {
        return _token;
    }

    @Override
    public int GetUserId() {
        // A constant, not the logged-in user; the SDK user id string comes from GetUserName.
        return 1;
    }

    @Override
    public String GetUserName() {
        return _userId;
    }

    @Override
    public int GetSubChannelID()
    {
        return _google_play ? 5100000 : 5120000;
    }

    @Override
    public int IsSupportSwitchLogin()
    {
        return 1;
    }

    @Override
    public String GetSDKVersionCode() {
        return "1";
    }

    @Override
    public String GetSdkExtension() {
        return "1";
    }

    @Override
    public String GetSubChannelSubName() {
        return "1";
    }

    @Override
    public int GetChannelId() {
        return 10010;
    }

    @Override
    public int GetEvn() {
        return 0;
    }

    @Override
    public void ShowAccountCenter() {

    }

    /**
     * Gtv3_haveInit becomes true once both the init-end and language-end callbacks have run, in
     * either order. For example, if language finishes first it only sets its own flag, and the
     * later init callback then sees both flags and sets haveInit.
     */
    boolean Gtv3_haveInit = false;
    boolean Gtv3_InitFinish = false;
    boolean Gtv3_setLanguageFinish = false;

    final Executable onSDKInitFinish = new Executable() {
        @Override
        public void execute() {
            Log.i("Gtv3", "onSDKInitFinish");
            Gtv3_InitFinish = true;

            if (Gtv3_InitFinish && Gtv3_setLanguageFinish) {
                Gtv3_haveInit = true;
            }
        }
    };

    /**
     * It checks the same pair of flags as onSDKInitFinish, so whichever callback runs second is
     * the one that sets Gtv3_haveInit.
     */
    StringCallback onSetLanguageFinish = new StringCallback() {
        @Override
        public void onCall(final String s) {
            Log.i("Gtv3", "onSetLanguageFinish");
            Gtv3_setLanguageFinish = true;

            if (Gtv3_InitFinish && Gtv3_setLanguageFinish) {
                if (!Gtv3_haveInit)
                    Gtv3_haveInit = true;
            }
        }
    };
}
