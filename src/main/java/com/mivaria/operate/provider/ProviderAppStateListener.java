/*
 * Forwards app background and foreground events to the provider's app-state delegate. Events are
 * dropped while no delegate is set.
 */
package com.mivaria.operate.provider;

import android.app.Activity;

import com.mivaria.operate.dll.AppStateListener;

/**
 * Provider proxy before operation model is sure.
 */
class ProviderAppStateListener extends AppStateListener {

    private final OperateProvider provider;

    ProviderAppStateListener(OperateProvider provider, Activity activity) {
        super(activity);
        this.provider = provider;
    }

    @Override
    public void onAppBackground() {
        // The delegate is looked up again on each event, so a delegate set later receives every
        // event that follows.
        if (OperateProvider.appStateDelegate(provider) != null) OperateProvider.appStateDelegate(provider).onAppBackground();
    }

    @Override
    public void onAppForeground() {
        if (OperateProvider.appStateDelegate(provider) != null) OperateProvider.appStateDelegate(provider).onAppForeground();
    }
}
