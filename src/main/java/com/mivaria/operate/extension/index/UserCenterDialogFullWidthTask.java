/*
 * Runnable that stretches the user center dialog's header to the full width of its parent.
 */
package com.mivaria.operate.extension.index;

import android.widget.RelativeLayout;

class UserCenterDialogFullWidthTask implements Runnable {

    public final UserCenterDialog dialog;

    public UserCenterDialogFullWidthTask(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The cast requires the header layout's params to be RelativeLayout params; any other type
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) UserCenterDialog.getHeaderLayout(dialog).getLayoutParams();
        // The header spans the full width.
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        UserCenterDialog.getHeaderView(dialog).setLayoutParams(params);
    }
}
