package com.mivaria.operate.action;

import android.app.Activity;

import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.provider.OperateProvider;

class FabUserCenterDialog extends UserCenterDialog {

    public FabUserCenterDialog(Activity activity, String fromSource) {
        super(activity, fromSource);
    }

    /**
     * The floating controller is hidden for the USER_CENTER source only after the dialog has
     * cancelled. Then Startup resumes.
     */
    @Override
    public void cancel() {
        super.cancel();
        OperateProvider.getInstance().getFabController().removeShowSource(FabController.ShowSource.USER_CENTER);
        Startup.resume();
    }

    @Override
    public void show() {
        super.show();
        OperateProvider.getInstance().getFabController().addShowSource(FabController.ShowSource.USER_CENTER);
    }
}
