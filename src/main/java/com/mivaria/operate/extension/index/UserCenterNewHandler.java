package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.display.DisplayManager;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The user-center dialog open on each activity; closing it is a cancel, so its source goes too.
 */
public class UserCenterNewHandler {

    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void put(Activity activity, Dialog dialog) {
        dialogs.put(activity, dialog);
    }

    public static void dismiss(Activity activity) {
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }

    static void setLoadingVisibility(UserCenterDialog dialog, int visibility) {
        dialog.loadingView.setVisibility(visibility);
    }

    /** Lets the dialog's window fill the display, again as the display changes. */
    static void adjustWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Hears display changes; a subclass takes the ones it needs. */
    public static class CustomDisplayListener implements DisplayManager.DisplayListener {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
        }
    }
}
