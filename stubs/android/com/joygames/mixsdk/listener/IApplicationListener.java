/* Stand-in for JoySDK: what its proxy application calls on the game's listener. */
package com.joygames.mixsdk.listener;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();
    void onProxyAttachBaseContext(Context context);
    void onProxyConfigurationChanged(Configuration newConfig);
}
