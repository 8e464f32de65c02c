/*
 * A Runnable that signs the current account out and then shows the given message as a toast.
 */
package com.mivaria.operate.component.web;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.support.ActivityExt;

class AccountToastRunnable implements Runnable {

    public final BasicJsInterface jsInterface;
    public final String message;

    public AccountToastRunnable(BasicJsInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        // Logout runs before the toast, so the message appears once the session has already been
        // cleared.
        ApiAccount.logout();
        ActivityExt.toast(message);
    }
}
