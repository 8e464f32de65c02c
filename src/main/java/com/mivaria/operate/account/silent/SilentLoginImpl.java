package com.mivaria.operate.account.silent;

import com.mivaria.operate.account.Login;
import com.mivaria.operate.account.dialog.LoginPresenter;

import java.util.Map;

/**
 * Logs in as the account last logged in on this device; the result goes to Login's handler.
 */
public class SilentLoginImpl {

    public void start() {
        login(new SilentLoginConditions());
    }

    public void login(SilentLoginConditions conditions) {
        LoginPresenter presenter = LoginPresenter.getInstance();
        presenter.setCallback(Login.getInstance()::sendResultMessage);
        presenter.request("/login/silent", Map.of("device", conditions.device), null);
    }
}
