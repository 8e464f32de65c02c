/*
 * There is one shared instance, and every login path ends in request. On success, request replaces
 * the current login and user info in UserProvider. The per-call done hears the result first, then
 * the shared callback. verifyToken and login(ProgressDialog) both resend a token to /login/token;
 * the latter uses the current login's token and dismisses the dialog on any answer.
 */
package com.mivaria.operate.account.dialog;

import com.mivaria.operate.account.silent.SilentLoginConditions;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.app.ProgressDialog;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;

import java.util.Map;

/**
 * The login requests. A success makes the answer the current login and user; then done (if any)
 * and the callback hear it.
 */
public class LoginPresenter {

    private static final LoginPresenter INSTANCE = new LoginPresenter();

    /**
     * Shared by all requests, so the last setter wins; request calls it unconditionally, so
     * setCallback must be called before any request.
     */
    private AlListener<Void> callback;

    public static LoginPresenter getInstance() {
        return INSTANCE;
    }

    public void setCallback(AlListener<Void> callback) {
        this.callback = callback;
    }

    public void verifyToken(String token) {
        request("/login/token", Map.of("token", token), null);
    }

    public void login(ProgressDialog dialog) {
        String token = OperateProvider.getInstance().getUserProvider().getCurrentLogin().getToken();
        request("/login/token", Map.of("token", token), r -> dialog.dismiss());
    }

    public void login(String account, String password, AlListener<Void> done) {
        request("/login", Map.of("account", account, "password", password,
                "device", SilentLoginConditions.deviceId()), done);
    }

    public void request(String path, Map<String, String> body, AlListener<Void> done) {
        NetworkContext.post(path, new JSONObject(body), r -> {
            if (r.success()) {
                UserProvider users = OperateProvider.getInstance().getUserProvider();
                users.set(SdkSerialize.fromJson(r.data().data(), LoginEntity.class));
                users.set(SdkSerialize.fromJson(r.data().data(), UserInfoEntity.class));
            }
            // Built from the response either way, so failures reach done and the callback too.
            AlResult<Void> result = new AlResult<>(r);
            if (done != null) done.onFinished(result);
            callback.onFinished(result);
        });
    }
}
