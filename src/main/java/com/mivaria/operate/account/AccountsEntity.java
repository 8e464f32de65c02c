package com.mivaria.operate.account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the platform user and its default one, from the backend.
 */
public class AccountsEntity {

    public final List<String> accounts = new ArrayList<>();
    private final String defaultAccount;

    AccountsEntity(JSONObject json) {
        JSONArray list = json.optJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) accounts.add(list.optString(i));
        defaultAccount = json.optString("default");
    }

    /** The default account, or null when the list does not hold it. */
    public String containDefaultAccountEntity() {
        return accounts.contains(defaultAccount) ? defaultAccount : null;
    }
}
