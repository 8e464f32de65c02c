package com.mivaria.operate.account.dialog;

/**
 * How the login dialog looks, from the backend: the carrier one-key login id, if any.
 */
public class LoginConfigModel {

    private String quickLoginId = "";

    public String getQuickLoginId() {
        return quickLoginId;
    }
}
