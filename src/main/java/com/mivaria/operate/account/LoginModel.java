/*
 * Each request posts JSON through NetworkContext and answers in its callback. accounts wraps the
 * data in an AccountsEntity on success and otherwise carries the failure through AlResult(r). On
 * success, switchAccount overwrites the current login and user info in the shared UserProvider and
 * stores the login only when save is true. It then always forwards the raw Response.
 */
package com.mivaria.operate.account;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.network.Response;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;

import java.util.Map;

/**
 * The backend's requests on the accounts of the user: list them, switch to one.
 */
public class LoginModel {

    public void accounts(String token, AlListener<AccountsEntity> listener) {
        NetworkContext.post("/account/list", new JSONObject(Map.of("token", token)), r -> listener.onFinished(
                r.success() ? new AlResult<>(0, true, "", new AccountsEntity(r.data().data())) : new AlResult<>(r)));
    }

    /** The account's login becomes the current one; save keeps it. */
    public void switchAccount(String token, String account, boolean save, AlListener<Response> listener) {
        NetworkContext.post("/account/switch", new JSONObject(Map.of("token", token, "account", account)), r -> {
            if (r.success()) {
                UserProvider users = OperateProvider.getInstance().getUserProvider();
                // Both entities are read from the same data object, and the listener runs only
                // after the provider is updated, so it sees the new login.
                users.set(SdkSerialize.fromJson(r.data().data(), LoginEntity.class));
                users.set(SdkSerialize.fromJson(r.data().data(), UserInfoEntity.class));
                if (save) users.save();
            }
            listener.onFinished(r);
        });
    }
}
