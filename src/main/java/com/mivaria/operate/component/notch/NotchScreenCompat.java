/*
 * statusBarHeight is static and changes only through setStatusBarHeight. While it is null there is
 * no notch, and getStatusBarHeight returns 0. query hands AndroidPImpl's result to a
 * NotchScreenCompatListener.
 */
package com.mivaria.operate.component.notch;

import android.content.Context;
import android.view.Window;

public class NotchScreenCompat {

    /** Set only by a query that found a notch. */
    private static Integer statusBarHeight;

    public static boolean hasNotch() {
        return statusBarHeight != null;
    }

    public static int getStatusBarHeight(Context context) {
        return hasNotch() ? statusBarHeight : 0;
    }

    public static void setStatusBarHeight(Integer height) {
        statusBarHeight = height;
    }

    public static void query(Window window) {
        new AndroidPImpl().query(window, new NotchScreenCompatListener(new NotchScreenCompat()));
    }
}
