package com.mivaria.operate.im;

import android.support.v4.app.FragmentActivity;

class ImCompanionFragment$3$1 implements Runnable {
    public final FragmentActivity activity;
    public final ImCompanionFragment$3 parent;

    public ImCompanionFragment$3$1(ImCompanionFragment$3 parent, FragmentActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Goes through the activity's own back handling rather than closing anything directly.
        this.activity.onBackPressed();
    }
}
