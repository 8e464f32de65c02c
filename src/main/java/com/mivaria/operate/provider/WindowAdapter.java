/*
 * Sets the game window's display-cutout mode from the compatNotchScreen option, then queries
 * NotchScreenCompat. init calls refresh only when that option is on, so there the mode is always
 * short edges.
 */
package com.mivaria.operate.provider;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.mivaria.operate.component.notch.NotchScreenCompat;
import com.mivaria.operate.support.AlContext;

/**
 * Lays the game's window into the notch area when notch compat is on.
 */
class WindowAdapter {

    private final OperateProvider provider;

    WindowAdapter(OperateProvider provider) {
        this.provider = provider;
    }

    void refresh() {
        Activity activity = provider.getActivity();
        // Returns if init has not stored an activity yet; the cutout mode exists only from API 28
        // (P).
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode = AlContext.options().compatNotchScreen
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        // Setting the field alone does not apply it; setAttributes pushes the changed params to
        // the window.
        activity.getWindow().setAttributes(attrs);
        NotchScreenCompat.query(activity.getWindow());
    }
}
