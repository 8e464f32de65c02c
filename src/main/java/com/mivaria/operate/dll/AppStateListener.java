package com.mivaria.operate.dll;

import android.app.Activity;

import com.mivaria.operate.support.component.ActivityLifecycle;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells when the app goes to the background (no activity started) and back.
 */
public class AppStateListener extends ActivityLifecycle {

    private final Set<Activity> started = new HashSet<>();
    private boolean background;

    /**
     * The given activity is the one on screen now.
     */
    public AppStateListener(Activity activity) {
        started.add(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void onAppBackground() {
    }

    public void onAppForeground() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
        if (background) {
            background = false;
            onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started.remove(activity);
        if (started.isEmpty() && !background) {
            background = true;
            onAppBackground();
        }
    }
}
