package com.mivaria.operate.extension.index;

import android.widget.RelativeLayout;

class UserCenterDialogFullWidthTask implements Runnable {

    public final UserCenterDialog dialog;

    public UserCenterDialogFullWidthTask(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) UserCenterDialog.getHeaderLayout(dialog).getLayoutParams();
        // -1 is MATCH_PARENT, so the header spans the full width.
        params.width = -1;

        // Params read from the header layout are applied to the header view.
        UserCenterDialog.getHeaderView(dialog).setLayoutParams(params);
    }
}
