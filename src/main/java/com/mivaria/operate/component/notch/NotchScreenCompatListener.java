/*
 * Receives an integer result and, only when it succeeded, stores it as the status bar height
 * through NotchScreenCompat's static setter; a failed result leaves the stored height unchanged.
 */
package com.mivaria.operate.component.notch;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

class NotchScreenCompatListener implements AlListener<Integer> {

    public final NotchScreenCompat compat;

    public NotchScreenCompatListener(NotchScreenCompat compat) {
        this.compat = compat;
    }

    @Override
    public void onFinished(AlResult<Integer> result) {
        if (result.success()) {
            NotchScreenCompat.setStatusBarHeight(result.data());
        }
    }
}
