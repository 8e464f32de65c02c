package com.mivaria.operate.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in, the payment requests: the coupon check, the order (kept here with its status, 2 until
 * the billing service reports it paid, 0 then), that report, and the inquiry of the status.
 */
public class PayRoutes {

    /** Coupons by id, with their value in cents. */
    public static final Map<String, Integer> coupons = new ConcurrentHashMap<>();
    static final Map<String, Integer> orders = new ConcurrentHashMap<>();

    static void install(Backend b) throws Exception {
        coupons.clear();
        orders.clear();
        b.config.put("pay", new JSONObject().put("url", b.url() + "/pay/page"));
        b.route("/pay/coupon", r -> {
            String coupon = r.json().optString("couponId");
            return coupon.isEmpty() || coupons.getOrDefault(coupon, Integer.MAX_VALUE) <= r.json().optInt("amount")
                    ? Backend.ok(null) : Backend.fail(1, "coupon not valid");
        });
        b.route("/pay/order", r -> {
            JSONObject order = r.json();
            String id = order.getString("orderId");
            Integer coupon = coupons.get(order.optString("couponId"));
            // /pay/coupon takes no coupon worth more than the amount, so one pays in full only at the amount
            if (coupon != null && coupon == order.optInt("amount")) {
                orders.put(id, 0);
                return Backend.fail(-3088, "paid with the coupon");
            }
            orders.putIfAbsent(id, 2);
            return Backend.ok(new JSONObject().put("orderId", id).put("notifyUrl", b.url() + "/pay/notify"));
        });
        b.route("/pay/notify", r -> {
            orders.replace(r.json().getString("orderId"), 0);
            return Backend.ok(null);
        });
        b.route("/pay/inquiry", r -> {
            Integer status = orders.get(r.json().optString("orderId"));
            if (status == null) return Backend.fail(3, "no such order");
            return status == 0 ? Backend.ok(null) : Backend.fail(status, "waiting for the payment");
        });
    }
}
