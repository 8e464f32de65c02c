package com.mivaria.operate.api;

/**
 * The logged-in user as the game sees it; empty after a failed login.
 */
public class TheeUser {

    private final String account;
    private final String token;

    public TheeUser() {
        this("", "");
    }

    public TheeUser(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
