package com.mivaria.operate.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's user-center requests: the accounts of the user (here one platform user
 * has all of LoginRoutes' accounts) and the switch between them, the red dot (randomValue drawn
 * unless set), the coupons of each account; and the config.
 */
public class UserCenterRoutes {

    public static JSONObject redDot;
    public static Map<String, JSONArray> coupons;

    static void install(Backend b) throws JSONException {
        redDot = new JSONObject("{enabled:true,content:Gifts,contentId:'1'}");
        coupons = new ConcurrentHashMap<>();
        b.config.put("userCenter", new JSONObject().put("url", b.url() + "/uc")).put("fab", new JSONObject().put("enabled", true));
        b.route("/account/list", r -> {
            TreeSet<String> list = new TreeSet<>(LoginRoutes.accounts.keySet());
            return account(r) == null ? expired() : Backend.ok(new JSONObject().put("accounts", new JSONArray(list)).put("default", list.first()));
        });
        b.route("/account/switch", r -> account(r) == null ? expired()
                : !LoginRoutes.accounts.containsKey(r.json().optString("account")) ? Backend.fail(6, "No such account")
                : LoginRoutes.session(r.json().getString("account")));
        b.route("/reddot", r -> Backend.ok(new JSONObject(redDot.toString()).put("randomValue", redDot.optInt("randomValue", new Random().nextInt(100)))));
        b.route("/coupon/list", r -> Backend.ok(new JSONObject().put("url", b.url() + "/uc/coupons")
                .put("items", coupons.getOrDefault(String.valueOf(account(r)), new JSONArray()))));
    }

    static String account(Backend.Request r) throws JSONException {
        return LoginRoutes.tokens.get(r.json().optString("token"));
    }

    static JSONObject expired() throws JSONException {
        return Backend.fail(5, "The login has expired");
    }
}
