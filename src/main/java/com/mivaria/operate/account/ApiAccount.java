/*
 * A static entry that forwards logout to the Login singleton.
 */
package com.mivaria.operate.account;

public class ApiAccount {

    public static void logout() {
        Login.getInstance().logout();
    }
}
