/*
 * A broadcast receiver that ignores the intent it gets. On every broadcast it asks AlChecker for
 * the current network state and passes "connected" or "none" to the one observer given at
 * construction. Registering and unregistering it is left to the owner, as UserCenterDialog does in
 * onStart and onStop.
 */
package com.mivaria.operate.extension.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaria.operate.support.AlChecker;

/**
 * Registered for connectivity changes, it tells its observer "connected" or "none".
 */
public class NetworkChange extends BroadcastReceiver {

    public interface NetStateChangeObserver {
        void onNetStateChanged(String state);
    }

    private final NetStateChangeObserver observer;

    public NetworkChange(NetStateChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        observer.onNetStateChanged(AlChecker.isNetworkValid() ? "connected" : "none");
    }
}
