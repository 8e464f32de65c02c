/*
 * The account and token of the user. The no-argument constructor leaves both empty, which
 * UserTemporarilyProvider.hasData reads as no data.
 */
package com.mivaria.operate.account.userinfo;

public class UserInfoEntity {

    private String account = "";
    private String token = "";

    public UserInfoEntity() {
    }

    public UserInfoEntity(String account, String token) {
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
