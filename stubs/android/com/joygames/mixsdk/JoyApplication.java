/*
 * Stand-in for JoySDK's proxy application: it creates the IApplicationListener that the meta-data
 * JOY_APPLICATION_PROXY_NAME names and calls it through the application's life.
 */
package com.joygames.mixsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.joygames.mixsdk.listener.IApplicationListener;

public class JoyApplication extends Application {
    private IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            String name = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("JOY_APPLICATION_PROXY_NAME");
            listener = (IApplicationListener) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e(JoySDK.TAG, "no application listener: " + e);
            return;
        }
        listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JoySDK.getInstance().setApplication(this);
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }
}
