/*
 * Builds a spinner dialog in code with no layout resource: a progress bar beside a text view in a
 * horizontal LinearLayout.
 */
package com.mivaria.operate.support.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message; the caller shows it.
 */
public class ProgressDialog extends Dialog {

    private ProgressDialog(Activity activity, int messageResId) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, back presses and outside touches leave the dialog open, and only a
        // dismiss in code closes it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(messageResId);
        layout.addView(message);
        setContentView(layout);
    }

    /**
     * Returns the dialog without showing it.
     */
    public static ProgressDialog show(Activity activity, int messageResId) {
        return new ProgressDialog(activity, messageResId);
    }
}
