/*
 * Sends network state changes into the user center page by calling the JavaScript function
 * fabJsApi.networkChange with the new state, but only once a page view exists.
 */
package com.mivaria.operate.extension.index;

class UserCenterDialogNetStateObserver implements NetworkChange.NetStateChangeObserver {

    public final UserCenterDialog dialog;

    public UserCenterDialogNetStateObserver(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNetStateChanged(String state) {
        if (UserCenterDialog.getPageView(dialog) != null) {
            UserCenterDialog.getJsBridge(dialog).invokeJsMethod("fabJsApi.networkChange", state);
        }
    }
}
