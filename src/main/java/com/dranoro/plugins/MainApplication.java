/*
 * Listener for the mixed SDK's application callbacks; on proxy create it starts the CPA tracking
 * library with the SDK's Application, a fixed app id string and the channel "no_channel". The
 * other two callbacks do nothing.
 */
package com.dranoro.plugins;

import android.content.Context;
import android.content.res.Configuration;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.listener.IApplicationListener;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class MainApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        TalkingDataAppCpa.init(JoySDK.getInstance().getApplication(),"YOUR_TALKINGDATA_APP_ID","no_channel");
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
