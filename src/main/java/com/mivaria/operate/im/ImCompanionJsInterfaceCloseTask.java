/*
 * Closes the companion screen by delivering a back press to the given FragmentActivity, so the
 * activity's own back handling decides what actually closes.
 */
package com.mivaria.operate.im;

import android.support.v4.app.FragmentActivity;

class ImCompanionJsInterfaceCloseTask implements Runnable {
    public final FragmentActivity activity;
    public final ImCompanionJsInterface jsInterface;

    public ImCompanionJsInterfaceCloseTask(ImCompanionJsInterface jsInterface, FragmentActivity activity) {
        this.jsInterface = jsInterface;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.onBackPressed();
    }
}
