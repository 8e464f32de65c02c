/*
 * Two checks: whether the device has a connected active network, and whether an activity can still
 * be used because it exists and is neither finishing nor destroyed.
 */
package com.mivaria.operate.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AlChecker {

    public static boolean isNetworkValid() {
        ConnectivityManager cm = (ConnectivityManager) AlContext.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
