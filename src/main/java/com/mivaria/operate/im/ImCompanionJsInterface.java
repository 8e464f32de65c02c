/*
 * Lets the companion page ask to close. close is called on the bridge thread, so it posts a task
 * that calls the activity's onBackPressed on the main thread. Closing then follows the activity's
 * ordinary back handling.
 */
package com.mivaria.operate.im;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.support.AlContext;

public class ImCompanionJsInterface {

    private final FragmentActivity activity;

    ImCompanionJsInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        AlContext.mainHandler.post(new ImCompanionJsInterfaceCloseTask(this, activity));
    }
}
