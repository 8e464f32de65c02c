/*
 * Runnable that hides the loading indicator of the dialog behind the JS interface by setting it to
 * GONE through UserCenterNewHandler.
 */
package com.mivaria.operate.extension.index;

import android.view.View;

class UserCenterJsInterfaceHideTask implements Runnable {

    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterfaceHideTask(UserCenterJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        UserCenterNewHandler.setLoadingVisibility(UserCenterJsInterface.getDialog(jsInterface), View.GONE);
    }
}
