/*
 * A user center dialog that records USER_CENTER as a show source with the FabController while it
 * is visible. The source is added after the dialog is shown and removed after it is cancelled.
 */
package com.mivaria.operate.coupon;

import android.app.Activity;

import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.provider.OperateProvider;

class UserCenterCouponDialog extends UserCenterDialog {

    public final CouponDialog couponDialog;

    public UserCenterCouponDialog(CouponDialog couponDialog, Activity activity, String url) {
        super(activity, url);
        this.couponDialog = couponDialog;
    }

    @Override
    public void cancel() {
        // The parent cancel runs first, and the show source is removed only afterwards.
        super.cancel();
        OperateProvider.getInstance().getFabController().removeShowSource(FabController.ShowSource.USER_CENTER);
    }

    @Override
    public void show() {
        // The source is added only after the parent has shown the dialog.
        super.show();
        OperateProvider.getInstance().getFabController().addShowSource(FabController.ShowSource.USER_CENTER);
    }
}
