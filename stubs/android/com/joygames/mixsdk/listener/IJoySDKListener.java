/* Stand-in for JoySDK: the game's listener. Result codes: 1 init ok, 2 init fail, 5 login fail, 10 pay ok, 11 pay fail. */
package com.joygames.mixsdk.listener;

import com.joygames.mixsdk.verify.JoyToken;

public interface IJoySDKListener {
    void onResult(int code, String msg);
    void onAuthResult(JoyToken authResult);
    void onLogout();
    void onSwitchAccount(String code);
}
