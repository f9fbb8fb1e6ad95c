/*
 * Connects IBaseSdkHelper calls to the JoySDK singletons. Lifecycle calls are forwarded directly,
 * while login, switching, payment, data submission and exit are posted to the SDK's main thread.
 * Results come back asynchronously through joysdkListener, which updates shared fields (init flag,
 * cached user, logout and login flags) and reports to the host as event names through
 * _context.UnitySendMessage. Payments and role creation are also reported to TalkingDataAppCpa.
 * SetActivity must run before InitSdk, and login does nothing until the SDK delivers its
 * init-success code.
 */
package com.dranoro.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dranoro.plugins.AndroidDevicesInfo;
import com.dranoro.plugins.MTJMainActivity;
import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.listener.IJoySDKListener;
import com.joygames.mixsdk.model.PayParams;
import com.joygames.mixsdk.model.UserExtraData;
import com.joygames.mixsdk.plugin.JoyPay;
import com.joygames.mixsdk.plugin.JoyUser;
import com.joygames.mixsdk.verify.JoyToken;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoySdkHelper implements IBaseSdkHelper
{
    /**
     * Set by SetActivity. InitSdk, the listener and every toast dereference it, so it must be set
     * before InitSdk.
     */
    private MTJMainActivity _context = null;
    /**
     * _userName, _token and _userId change only on a successful auth result and are read back by
     * the getters. _userName is also the account reported with a payment.
     */
    private String _userName = "";
    /**
     * _orderId and _amount hold the most recent Pay request and are read when the pay-success code
     * arrives. A second Pay made before the first result replaces them.
     */
    private String _orderId = "";
    private String _token = "";
    private int _userId = 0;
    private int _amount = 0;
    /**
     * Together these two flags hold a login that completes after a logout, until the host calls
     * login again; see onAuthResult and login.
     */
    private boolean _isLogOut = false;
    private boolean _isLogining = false;
    private String _orderUrl = "http://serverapi.example/pay";
    /**
     * Changed only by result codes 1 and 2; login ignores calls while it is false.
     */
    private boolean _isSDKInitSuccess = false;

    /**
     * Same values as the interface constants. SubmitExtraData compares against TYPE_CREATE_ROLE.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    /**
     * The single listener, registered in InitSdk. Every SDK outcome reaches the host only as a
     * fixed event name through UnitySendMessage.
     */
    private IJoySDKListener joysdkListener = new IJoySDKListener() {

        // Result codes: 1 init success, 2 init fail, 5 login fail, 10 pay success, 11 pay fail
        @Override
        public void onResult(int code, String msg) {
            // Codes not handled here have no effect.
            switch (code) {
                case 10:
                    _context.UnitySendMessage("paySuccess");
                // Reports the amount saved by the last Pay; for example, price 6 was stored as 600
                // and is sent with currency code CNY.
                TalkingDataAppCpa.onPay(_userName, _orderId, _amount, "CNY");
                    break;
                case 11:
                    _context.UnitySendMessage("payFail");
                    break;
                case 1:
                    _isSDKInitSuccess = true;
                    break;
                // Shows a short toast and leaves login disabled; the host receives no event.
                case 2:
                    _isSDKInitSuccess = false;
                    Toast.makeText(_context,"Sdk初始化失败",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    _context.UnitySendMessage("loginFail");
                    break;
            }
        }

        @Override
        public void onAuthResult(final JoyToken authResult) {
            // Runs on the UI thread, so the toast below is shown from a thread that has a looper.
            _context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (authResult.isSuccess()) {

                        _userName = authResult.getUserName();
                        _token = authResult.getToken();
                        _userId = authResult.getUserId();

                        // Trace: onLogout sets _isLogOut, and the SDK then authenticates another
                        // account. The credentials are stored here and _isLogining is set, but no
                        // loginSuccess is sent. The next login() call clears _isLogOut, sees
                        // _isLogining and reports loginSuccess at once without asking the SDK
                        // again.
                        if(_isLogOut)
                        {
                            _isLogining = true;
                        }
                        else
                        {
                            TalkingDataAppCpa.onLogin(AndroidDevicesInfo.instance().getUDID());
                            _context.UnitySendMessage("loginSuccess");
                            _isLogining = false;
                            _isLogOut = false;
                        }
                    } else {
                        // On failure the cached user fields keep their previous values, and the
                        // host gets no event.
                        Toast.makeText(_context,"获取Token失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onLogout() {
            // Holds back the next successful auth until login is called, and tells the host
            // through the same onSwitchAccount event used for an account switch.
            _isLogOut = true;
            _context.UnitySendMessage("onSwitchAccount");
        }

        @Override
        public void onSwitchAccount(String code)
        {
            _context.UnitySendMessage("onSwitchAccount");
        }
    };

    @Override
    public void SetActivity(Context activity) {
        _context = (MTJMainActivity) activity;
    }

    @Override
    public void InitSdk() {
        // The listener is set before init and onCreate. _context must already be set because it is
        // passed to init.
        JoySDK.getInstance().setSDKListener(joysdkListener);
        JoySDK.getInstance().init(_context);
        JoySDK.getInstance().onCreate();
    }


    @Override
    public void onStart() {
        // This and the following lifecycle methods forward directly, on the calling thread, to the
        // JoySDK method of the same name.
        JoySDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        JoySDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        JoySDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        JoySDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        JoySDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        JoySDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        JoySDK.getInstance().onRestart();
    }

    @Override
    public void login() {
        Log.d("unity",Boolean.toString(_isSDKInitSuccess)+" "+ Boolean.toString(_isLogOut) +"  "+Boolean.toString(_isLogining));
        // Before init succeeds the call is ignored, and no loginFail event is sent.
        if(_isSDKInitSuccess)
        {
            _isLogOut = false;
            // Completes a login held by onAuthResult after a logout, without contacting the SDK.
            if(_isLogining)
            {
                _isLogining = false;
                TalkingDataAppCpa.onLogin(AndroidDevicesInfo.instance().getUDID());
                _context.UnitySendMessage("loginSuccess");
                return;
            }
            // The outcome comes back later through onAuthResult, or through result code 5 for a
            // failure.
            JoySDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JoyUser.getInstance().login();
                }
            });
        }
    }

    @Override
    public void switchLogin()
    {
        // Switching starts only when the SDK reports support for it; otherwise nothing happens and
        // no event is sent.
        if(JoyUser.getInstance().isSupport("switchLogin"))
            JoySDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JoyUser.getInstance().switchLogin();
                }
            });
    }

    @Override
    public void Pay(final String payData) throws JSONException {
        // All parsing is inside this try, and the catch takes any Exception. A missing or mistyped
        // key therefore ends in a toast and a payFail event rather than a thrown JSONException.
        try
        {
            JSONObject jsonObj = new JSONObject(payData);
            final PayParams payParams = new PayParams();
            // Required keys are coin, extension, price, itemId, itemName, itemDes, roleId, level,
            // name, serverId, serverName, vip, cpOrderId and orderId. The quantity is fixed at 1.
            payParams.setBuyNum(1);
            payParams.setCoinNum(jsonObj.getInt("coin"));
            payParams.setExtension(jsonObj.getString("extension"));
            payParams.setPrice(jsonObj.getInt("price"));
            payParams.setProductId(jsonObj.getString("itemId"));
            payParams.setProductName(jsonObj.getString("itemName"));
            payParams.setProductDesc(jsonObj.getString("itemDes"));
            payParams.setRoleId(jsonObj.getString("roleId"));
            payParams.setRoleLevel(jsonObj.getInt("level"));
            payParams.setRoleName(jsonObj.getString("name"));
            payParams.setServerId(jsonObj.getString("serverId"));
            payParams.setServerName(jsonObj.getString("serverName"));
            // The VIP value is prefixed, so a vip value of 3 becomes vip3.
            payParams.setVip("vip" + jsonObj.getString("vip"));
            payParams.setCpOrderId(jsonObj.getString("cpOrderId"));
            payParams.setOrderID(jsonObj.getString("orderId"));
            // Saved before the pay call so the success callback can report it.
            _orderId = jsonObj.getString("cpOrderId");
            // For example, price 30 is stored as 3000. The product exceeds int range only for
            // prices above 21474836.
            _amount = jsonObj.getInt("price") * 100;
            JoySDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JoyPay.getInstance().pay(payParams);
                }
            });
        }
        catch(Exception e)
        {
            Toast.makeText(_context,"调用充值失败"+e.toString(),Toast.LENGTH_SHORT).show();
            _context.UnitySendMessage("payFail");
        }
    }

    @Override
    public void SubmitExtraData(final String payData, int type) throws JSONException {
        // Types above 5 are dropped with no message, including the interface codes from
        // TYPE_DOWNLOAD_RESOURCE_START on.
        if(type <= 5)
        {
            try
            {
                JSONObject jsonObj = new JSONObject(payData);
                final UserExtraData data = new UserExtraData();
                data.setDataType(type);

                // The TalkingData create-role event fires before the remaining fields are parsed,
                // so it is sent even if parsing fails below.
                if(type == TYPE_CREATE_ROLE){
                    TalkingDataAppCpa.onCreateRole("roleTalkingData");
                }

                // serverID and serverName are required. If either is missing, the exception leads
                // to the catch's toast and nothing is submitted.
                data.setServerID(jsonObj.getInt("serverID"));
                data.setServerName(jsonObj.getString("serverName"));

                // isNull is true for both a missing key and a JSON null, so each optional field is
                // set only when a real value is present.
                if(!jsonObj.isNull("roleID")) {
                    data.setRoleID(jsonObj.getString("roleID"));
                }

                if(!jsonObj.isNull("roleName")) {
                    data.setRoleName(jsonObj.getString("roleName"));
                }

                if(!jsonObj.isNull("roleLevel")) {
                    data.setRoleLevel(jsonObj.getString("roleLevel"));
                }

                if(!jsonObj.isNull("moneyNum")) {
                    data.setMoneyNum(jsonObj.getInt("moneyNum"));
                }

                if(!jsonObj.isNull("createRoleTime")) {
                    data.setCreateRoleTime(jsonObj.getLong("createRoleTime"));
                }

                if(!jsonObj.isNull("vipLevel")) {
                    data.setVipLevel(jsonObj.getInt("vipLevel"));
                }

                // The string form of each array element is passed to setFriend in order. A
                // missing, null or empty friends array sends the text {} instead.
                if(!jsonObj.isNull("friends")) {
                    JSONArray jos = jsonObj.getJSONArray("friends");

                    if(jos.length() > 0)
                    {
                        for (int i = 0; i < jos.length(); i++) {
                            data.setFriend(jos.get(i).toString());
                        }
                    }
                    else
                    {
                        data.setFriend("{}");
                    }
                }
                else
                {
                    data.setFriend("{}");
                }
                // These fields default to 0 for numbers and to a fixed placeholder text for
                // strings.
                data.setProfessionId(jsonObj.isNull("career") ? 0 : jsonObj.getInt("career"));
                data.setProfession(jsonObj.isNull("careerName") ? "无" : jsonObj.getString("careerName"));
                data.setGender(jsonObj.isNull("sex") ? "无" : jsonObj.getString("sex"));
                data.setPower(jsonObj.isNull("power") ? 0 : jsonObj.getInt("power"));

                // The party id is fixed at 0 regardless of the input.
                data.setPartyid(0);
                data.setPartyname(jsonObj.isNull("guildName") ? "无" : jsonObj.getString("guildName"));
                data.setPartyroleid(jsonObj.isNull("guildRoleId") ? 0 : jsonObj.getInt("guildRoleId"));
                data.setPartyrolename(jsonObj.isNull("guildRoleName") ? "无" : jsonObj.getString("guildRoleName"));


                // Submission is posted to the SDK's main thread only after the data object is
                // fully built.
                JoySDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JoyUser.getInstance().submitExtraData(data);
                    }
                });
            }
            catch(Exception e)
            {
                // Any exception, including a JSON type mismatch, only shows a toast, so the
                // declared JSONException never escapes.
                Toast.makeText(_context,"上传数据失败"+e.toString(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void logout() {
        // Unlike login, logout is called directly on the calling thread rather than through
        // runOnMainThread.
        JoyUser.getInstance().logout();
    }

    @Override
    public void exit() {
        // Exit is requested only when the SDK reports support, which matches what isSupportExit
        // returns.
        if(JoyUser.getInstance().isSupport("exit"))
            JoySDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JoyUser.getInstance().exit();
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int GetChannelId() {
        return JoySDK.getInstance().getCurrChannel();
    }

    @Override
    public String GetSDKVersionCode() {
        return JoySDK.getInstance().getSDKVersionCode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        JoySDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String GetSDKToken() {
        // These getters return values cached from the last successful auth; before any such auth
        // they are an empty string and 0.
        return this._token;
    }

    @Override
    public int GetUserId() {
        return this._userId;
    }

    @Override
    public String GetUserName() {
        return this._userName;
    }

    @Override
    public int GetSubChannelID()
    {
        return JoySDK.getInstance().getCurrChannelSub();
    }

    @Override
    public String GetSubChannelSubName()
    {
        return JoySDK.getInstance().getCurrentChannelName();
    }

    @Override
    public int IsSupportSwitchLogin() {
        // Support checks turn the SDK's boolean into 1 or 0 for the interface.
        return JoyUser.getInstance().isSupport("switchLogin") ? 1 : 0;
    }

    @Override
    public String GetSdkExtension()
    {
        return JoyUser.getInstance().getSdkExt();
    }

    @Override
    public int isSupportFunc(String functionName)
    {
        return JoyUser.getInstance().isSupport(functionName) ? 1 : 0;
    }

    @Override
    public void ShowAccountCenter()
    {
        // Called on the current thread, unlike switchLogin and exit.
        if(JoyUser.getInstance().isSupport("showAccountCenter"))
        {
            JoyUser.getInstance().showAccountCenter();
        }
    }

    @Override
    public int isSupportExit() {
        return JoyUser.getInstance().isSupport("exit") ? 1 : 0;
    }

    @Override
    public int GetEvn() {
        // Fixed at 1, independent of the SDK.
        return 1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }
}
