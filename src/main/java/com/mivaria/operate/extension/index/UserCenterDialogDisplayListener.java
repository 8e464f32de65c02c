/*
 * Display listener for the user center dialog. After the base handling it readjusts the dialog's
 * window for the new display type, but only while the owner activity is still valid.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.support.AlChecker;

class UserCenterDialogDisplayListener extends UserCenterNewHandler.CustomDisplayListener {

    public final UserCenterDialog dialog;

    public UserCenterDialogDisplayListener(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDisplayChanged(int displayType) {
        super.onDisplayChanged(displayType);

        if (AlChecker.isActivityValid(dialog.getOwnerActivity())) {
            UserCenterNewHandler.adjustWindow(dialog.getWindow());
        }
    }
}
