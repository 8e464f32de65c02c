package com.mivaria.operate.recharge.order;

import android.app.Activity;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONObject;

/**
 * Posts an order to the backend: the coupon check, the captcha, then the order itself.
 */
public class OrderPoster {

    /**
     * The listener hears the backend's answer to the order with its data; code -3088 (paid in
     * full by the coupon) counts as success too.
     */
    public void post(Activity activity, OrderModel model, AlListener<JSONObject> listener) {
        NetworkContext.post("/pay/coupon", model.json(), r -> {
            model.couponValid = r.success();
            new OrderPosterCaptcha(this, activity, listener, activity, model).verify();
        });
    }

    static void submitOrder(OrderPoster poster, Activity activity, OrderModel model, AlListener listener) {
        NetworkContext.post("/pay/order", model.json(), r -> listener.onFinished(new AlResult<>(r.code(),
                r.success() || r.code() == -3088, r.message(), r.data() == null ? null : r.data().data())));
    }
}
