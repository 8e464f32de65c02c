package com.mivaria.operate.recharge.order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order as the pay page sends it: orderId, amount (cents), channel and an optional couponId.
 */
public class OrderModel {

    private JSONObject json = new JSONObject();
    boolean couponValid;

    /**
     * Takes the order from the request; text that is no JSON leaves an empty order.
     */
    public void parse(String request) {
        try {
            json = new JSONObject(request);
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    public boolean isValid() {
        return json.optString("orderId").length() > 0 && json.optInt("amount") > 0;
    }

    public String channel() {
        return json.optString("channel");
    }

    /**
     * Whether the backend accepted the order's coupon (or it has none) when the order was posted.
     */
    public boolean isCouponValid() {
        return couponValid;
    }

    public JSONObject json() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
