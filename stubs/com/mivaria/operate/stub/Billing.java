package com.mivaria.operate.stub;

import android.app.Activity;

import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONObject;

/**
 * Stand-in for the outside billing service of the pay channel. It answers unpaid and reports
 * nothing; only a test's call of settle() pays the last order, which it reports to the notify
 * address in the backend's pay data, as the real service would.
 */
public class Billing {

    private static JSONObject last;

    public static boolean pay(Activity activity, JSONObject payData) {
        last = payData;
        return false;
    }

    public static void settle() throws Exception {
        NetworkContext.send(last.getString("notifyUrl"), new JSONObject().put("orderId", last.getString("orderId")));
    }
}
