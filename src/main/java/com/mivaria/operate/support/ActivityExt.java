/*
 * Small UI helpers: short toasts in the library's context, from a resource id or from text, and
 * immersive mode, which hides the navigation and status bars and brings them back only briefly
 * when the user swipes.
 */
package com.mivaria.operate.support;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class ActivityExt {

    public static void toast(int messageResId) {
        toast(Res.getString(messageResId));
    }

    public static void toast(String message) {
        Toast.makeText(AlContext.context(), message, Toast.LENGTH_SHORT).show();
    }

    public static void hideVirtualNavigation(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
