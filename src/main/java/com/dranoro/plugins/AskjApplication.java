/*
 * Application subclass whose onCreate does nothing beyond the base class.
 */
package com.dranoro.plugins;

import android.app.Application;

public class AskjApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
