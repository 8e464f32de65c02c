package com.mivaria.operate.account.userinfo;

/**
 * The user kept across a logout (Login.applyUserInfo) until the next login restores it.
 */
public class UserTemporarilyProvider extends UserProvider {

    public boolean hasData() {
        return !getUserInfo().getAccount().isEmpty();
    }

    public void clear() {
        reset();
    }
}
