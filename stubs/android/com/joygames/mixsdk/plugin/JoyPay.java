/* Stand-in for JoySDK's pay plugin (a billing service): the payment is left unpaid (code 11). */
package com.joygames.mixsdk.plugin;

import android.util.Log;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.model.PayParams;

public class JoyPay {
    private static final JoyPay ins = new JoyPay();

    public static JoyPay getInstance() {
        return ins;
    }

    public void pay(PayParams params) {
        Log.i("JoySDK", "pay " + params);
        JoySDK.getInstance().getListener().onResult(11, "pay cancelled");
    }
}
