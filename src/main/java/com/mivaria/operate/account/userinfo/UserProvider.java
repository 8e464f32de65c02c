/*
 * Holds the in-memory login state that LoginPresenter and LoginModel fill through set.
 * markLoggedIn raises the flag, adds the current login to the history once and stores it through
 * SdkSerialize. invalidate and expire change only the flag and the stored copy and leave memory
 * alone. reset clears memory but not storage.
 */
package com.mivaria.operate.account.userinfo;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The current login, the logins of this run and the user info; a login that holds is stored.
 */
public class UserProvider {

    private LoginEntity currentLogin = new LoginEntity();
    private List<LoginEntity> loginHistory = new ArrayList<>();
    private UserInfoEntity userInfo = new UserInfoEntity();
    private boolean loggedIn;

    public LoginEntity getCurrentLogin() {
        return currentLogin;
    }

    public List<LoginEntity> getLoginHistory() {
        return loginHistory;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void set(LoginEntity login) {
        currentLogin = login;
    }

    public void set(List<LoginEntity> history) {
        loginHistory = history;
    }

    public void set(UserInfoEntity info) {
        userInfo = info;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void markLoggedIn() {
        loggedIn = true;
        // LoginEntity defines no equals, so this checks for the same object; a new login object
        // for the same account is added again.
        if (!loginHistory.contains(currentLogin)) loginHistory.add(currentLogin);
        save();
    }

    public void save() {
        SdkSerialize.serialize(currentLogin);
    }

    /** The stored login no longer holds. */
    public void invalidate() {
        loggedIn = false;
        SdkSerialize.serialize(new LoginEntity());
    }

    /** The stored login keeps its account, not its token. */
    public void expire() {
        loggedIn = false;
        String account = SdkSerialize.deserialize(LoginEntity.class).getAccount();
        // Only the account goes into the JSON, so the stored login keeps no token or uid from the
        // old one.
        SdkSerialize.serialize(SdkSerialize.fromJson(new JSONObject(Map.of("account", account)), LoginEntity.class));
    }

    public void reset() {
        currentLogin = new LoginEntity();
        loginHistory = new ArrayList<>();
        userInfo = new UserInfoEntity();
        loggedIn = false;
    }
}
