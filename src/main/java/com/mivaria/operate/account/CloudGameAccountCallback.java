package com.mivaria.operate.account;

/**
 * The cloud-game host's hook on the account: it sets listener to hear each logout.
 */
public class CloudGameAccountCallback {

    public static Runnable listener;

    public static void notifyLogout() {
        if (listener != null) listener.run();
    }
}
