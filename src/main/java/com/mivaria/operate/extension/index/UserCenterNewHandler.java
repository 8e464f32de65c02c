package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The user-center dialog open on each activity.
 */
public class UserCenterNewHandler {

    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void put(Activity activity, Dialog dialog) {
        dialogs.put(activity, dialog);
    }

    public static void dismiss(Activity activity) {
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null) dialog.dismiss();
    }
}
