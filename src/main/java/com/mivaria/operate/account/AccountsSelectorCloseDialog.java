/*
 * Tracks the selector dialogs while they are started, so closeAll can dismiss the ones owned by a
 * given activity.
 */
package com.mivaria.operate.account;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class AccountsSelectorCloseDialog {

    static final List<Dialog> showing = new ArrayList<>();

    public static void closeAll(Activity activity) {
        for (Dialog dialog : new ArrayList<>(showing)) {
            if (dialog.getOwnerActivity() == activity) dialog.dismiss();
        }
    }
}
