/*
 * Stand-in for Google Play services' client (a sign-in service that can't be had here): connect()
 * connects the device's local player at once and tells the registered callbacks on the main
 * thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static final String TAG = "PlayServices";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private final Context context;
    private final Object signInOptions;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context, Object signInOptions) {
        this.context = context;
        this.signInOptions = signInOptions;
    }

    public Context getContext() {
        return context;
    }

    public Object getSignInOptions() {
        return signInOptions;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        Log.i(TAG, "connect");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                for (ConnectionCallbacks cb : new ArrayList<>(callbacks)) {
                    cb.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
        connected = false;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks cb) {
        callbacks.add(cb);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks cb) {
        callbacks.remove(cb);
    }

    /**
     * Ignored, so failures never reach anyone; the real client calls these listeners when a
     * connection fails.
     */
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public static class Builder {
        private final Context context;
        private Object signInOptions;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here; in Play services it ties connect and disconnect to the activity's start
         * and stop.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            signInOptions = options;
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, signInOptions);
        }
    }
}
