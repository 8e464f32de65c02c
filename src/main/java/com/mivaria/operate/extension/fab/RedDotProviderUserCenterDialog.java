/*
 * User center dialog opened from the red-dot provider that counts itself as a USER_CENTER show
 * source on the FAB controller while visible. It adds the source after showing and removes it
 * after cancelling.
 */
package com.mivaria.operate.extension.fab;

import android.app.Activity;

import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.provider.OperateProvider;

class RedDotProviderUserCenterDialog extends UserCenterDialog {

    public final RedDotProvider provider;

    public RedDotProviderUserCenterDialog(RedDotProvider provider, Activity context, String url) {
        super(context, url);
        this.provider = provider;
    }

    @Override
    public void cancel() {
        super.cancel();

        OperateProvider.getInstance().getFabController().removeShowSource(FabController.ShowSource.USER_CENTER);
    }

    @Override
    public void show() {
        super.show();

        OperateProvider.getInstance().getFabController().addShowSource(FabController.ShowSource.USER_CENTER);
    }
}
