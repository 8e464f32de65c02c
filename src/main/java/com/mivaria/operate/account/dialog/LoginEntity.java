package com.mivaria.operate.account.dialog;

/**
 * A login the backend granted: the account, its uid and the token that proves it.
 */
public class LoginEntity {

    private String account = "";
    private String uid = "";
    private String token = "";

    public String getAccount() {
        return account;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
