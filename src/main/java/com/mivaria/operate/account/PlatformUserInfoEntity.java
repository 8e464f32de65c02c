/*
 * Holds the account that AccountsSelectorDialog checks in its list.
 */
package com.mivaria.operate.account;

public class PlatformUserInfoEntity {

    public final String account;

    public PlatformUserInfoEntity(String account) {
        this.account = account;
    }
}
