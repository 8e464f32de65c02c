/*
 * Runnable that passes a state string, fixed at construction, to the FAB controller's setState so
 * the change can run later as a task.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.provider.OperateProvider;

class UserCenterJsInterfaceStateTask implements Runnable {

    public final UserCenterJsInterface jsInterface;
    public final String value;

    public UserCenterJsInterfaceStateTask(UserCenterJsInterface jsInterface, String value) {
        this.jsInterface = jsInterface;
        this.value = value;
    }

    @Override
    public void run() {
        OperateProvider.getInstance().getFabController().setState(value);
    }
}
