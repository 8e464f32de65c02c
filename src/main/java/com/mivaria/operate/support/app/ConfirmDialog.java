/*
 * An AbsDialog with the default layout, built on an activity.
 */
package com.mivaria.operate.support.app;

import android.app.Activity;

public class ConfirmDialog extends AbsDialog {

    public ConfirmDialog(Activity activity, Builder builder) {
        super(activity, builder);
    }
}
