/*
 * Watches activity resumes so the pay dialog can react when its host activity comes back.
 */
package com.mivaria.operate.recharge;

import android.app.Activity;

import com.mivaria.operate.support.component.ActivityLifecycle;

class PayDialogLifecycle extends ActivityLifecycle {

    private final PayDialog dialog;
    private final Activity activity;

    PayDialogLifecycle(PayDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Only the activity given at construction counts. A pay status of 0, which the result
        // listener sets on success, skips handleResume.
        if (this.activity == activity && PayDialog.payStatus(dialog) != 0) {
            PayDialog.handleResume(dialog, activity);
        }
    }
}
