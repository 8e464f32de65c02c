/*
 * Methods the user-center page calls through fabNativeApi. Bridge calls arrive off the main
 * thread, so most of them post a task to the main handler. switchAccount instead starts
 * LoginModel.accounts at once on the bridge thread. It uses the current login's token, with a
 * listener holding that login, platform user info built from its account, and the requested
 * account. The static helpers give those tasks the owner activity, the dialog, and a way to push a
 * refreshed account into the page.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.account.LoginModel;
import com.mivaria.operate.account.PlatformUserInfoEntity;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the user-center page calls, as fabNativeApi.
 */
public class UserCenterJsInterface {

    private final UserCenterDialog dialog;

    UserCenterJsInterface(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void logout() {
        AlContext.mainHandler.post(new UserCenterJsInterfaceLogoutTask(this));
    }

    @JavascriptInterface
    public void switchAccount(String account) {
        // The token and the account are read from whatever login is current when the page makes
        // the call.
        LoginEntity login = OperateProvider.getInstance().getUserProvider().getCurrentLogin();
        new LoginModel().accounts(login.getToken(), new UserCenterJsInterfaceLoginListener(this, login,
                new PlatformUserInfoEntity(login.getAccount()), account));
    }

    /** {"title", "url", "orientation"} */
    @JavascriptInterface
    public void feedback(String json) throws JSONException {
        // The JSON is parsed here, on the bridge thread. Malformed input throws JSONException out
        // of the call, and nothing is posted.
        AlContext.mainHandler.post(new UserCenterJsInterfaceFeedbackTask(this, new JSONObject(json)));
    }

    @JavascriptInterface
    public void hideLoading() {
        AlContext.mainHandler.post(new UserCenterJsInterfaceHideTask(this));
    }

    @JavascriptInterface
    public void setState(String state) {
        AlContext.mainHandler.post(new UserCenterJsInterfaceStateTask(this, state));
    }

    static Activity getActivity(UserCenterJsInterface jsInterface) {
        // This is the activity the dialog set as its owner in its constructor.
        return jsInterface.dialog.getOwnerActivity();
    }

    static UserCenterDialog getDialog(UserCenterJsInterface jsInterface) {
        return jsInterface.dialog;
    }

    static void refreshUserInfo(UserCenterJsInterface jsInterface, UserInfoEntity info) {
        // Only the account string reaches the page's fabJsApi.refreshUserInfo; no other field of
        // the info is passed.
        jsInterface.dialog.webView.invokeJsMethod("fabJsApi.refreshUserInfo", info.getAccount());
    }
}
