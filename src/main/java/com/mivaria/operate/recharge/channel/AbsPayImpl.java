package com.mivaria.operate.recharge.channel;

import android.app.Activity;

import com.mivaria.operate.recharge.PayStatus;
import com.mivaria.operate.recharge.order.OrderModel;
import com.mivaria.operate.recharge.order.OrderPoster;
import com.mivaria.operate.stub.Billing;
import com.mivaria.operate.support.AlListener;

import org.json.JSONObject;

/**
 * A payment channel: posts the order, then hands the backend's pay data to its billing service.
 */
public abstract class AbsPayImpl {

    protected Activity activity;

    /**
     * The channel an order names, or null when there is no such channel.
     */
    public static AbsPayImpl forChannel(String channel) {
        return "billing".equals(channel) ? new BillingPay() : null;
    }

    public void pay(Activity activity, OrderModel order, AlListener<PayStatus> listener) {
        this.activity = activity;
        new OrderPoster().post(activity, order, new PayResultListener(this, order, listener));
    }

    /**
     * Starts the billing with the backend's pay data; false when the data doesn't serve.
     */
    public abstract boolean handleResponse(JSONObject data);

    static class BillingPay extends AbsPayImpl {

        @Override
        public boolean handleResponse(JSONObject data) {
            if (data == null || !data.has("notifyUrl")) return false;
            Billing.pay(activity, data);
            return true;
        }
    }
}
