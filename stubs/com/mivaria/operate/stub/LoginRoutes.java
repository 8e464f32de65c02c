package com.mivaria.operate.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's login requests. State: accounts by name, live tokens (a new login ends
 * the account's old one), the account last logged in on each device.
 */
public class LoginRoutes {

    public static Map<String, JSONObject> accounts;
    public static Map<String, String> tokens;
    public static Map<String, String> devices;

    static void install(Backend b) throws JSONException {
        accounts = new ConcurrentHashMap<>();
        tokens = new ConcurrentHashMap<>();
        devices = new ConcurrentHashMap<>();
        addAccount("demo", "demo123");
        b.route("/login", r -> {
            JSONObject q = r.json();
            JSONObject account = accounts.get(q.optString("account"));
            if (account == null || !account.get("password").equals(q.optString("password"))) {
                return Backend.fail(4, "Wrong account or password");
            }
            if (!q.optString("device").isEmpty()) devices.put(q.getString("device"), account.getString("account"));
            return session(account.getString("account"));
        });
        b.route("/login/token", r -> {
            String token = r.json().optString("token");
            return tokens.containsKey(token) ? Backend.ok(user(tokens.get(token), token))
                    : Backend.fail(5, "The login has expired");
        });
        b.route("/login/silent", r -> {
            String account = devices.get(r.json().optString("device"));
            return account == null ? Backend.fail(3, "No account on this device") : session(account);
        });
        b.route("/login/config", r -> Backend.ok(new JSONObject().put("quickLoginId", "")));
        b.route("/protocol", r -> Backend.ok(new JSONObject().put("version", "1").put("text", "User agreement 1")));
    }

    public static void addAccount(String account, String password) throws JSONException {
        accounts.put(account, new JSONObject().put("account", account).put("password", password)
                .put("uid", String.valueOf(100000 + accounts.size())));
    }

    public static JSONObject session(String account) throws JSONException {
        tokens.values().removeIf(account::equals);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return Backend.ok(user(account, token));
    }

    static JSONObject user(String account, String token) throws JSONException {
        return new JSONObject().put("account", account).put("uid", accounts.get(account).get("uid"))
                .put("token", token);
    }
}
