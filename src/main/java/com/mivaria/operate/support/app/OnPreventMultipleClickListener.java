/*
 * Filters clicks before they reach onPreventMultipleClick.
 */
package com.mivaria.operate.support.app;

import android.os.SystemClock;
import android.view.View;

/**
 * Takes one click in half a second.
 */
public abstract class OnPreventMultipleClickListener implements View.OnClickListener {

    private long next;

    @Override
    public void onClick(View v) {
        // uptimeMillis never goes backwards, so a wall-clock change can't reopen the window, and a
        // click inside the window is dropped rather than queued.
        if (SystemClock.uptimeMillis() < next) return;
        next = SystemClock.uptimeMillis() + 500;
        onPreventMultipleClick(v);
    }

    public abstract void onPreventMultipleClick(View v);
}
