package com.mivaria.operate.account.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * The login dialog last opened, so a logout can close it.
 */
public class LoginCloseDialog {

    static Dialog dialog;

    public static void dismiss(Activity activity) {
        if (dialog != null && dialog.getOwnerActivity() == activity) dialog.dismiss();
    }
}
