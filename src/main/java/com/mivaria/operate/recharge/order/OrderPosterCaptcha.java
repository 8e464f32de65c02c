/*
 * Handles the captcha step of posting an order. A captcha result of 1 ends the post with a failed
 * result carrying the evaded message. Any other result goes on to submit the order through
 * OrderPoster, whose listener then hears the backend's answer.
 */
package com.mivaria.operate.recharge.order;

import android.app.Activity;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

class OrderPosterCaptcha extends OrderCaptcha {

    public final OrderModel model;

    public final Activity activity;

    public final AlListener listener;

    public final OrderPoster poster;

    /**
     * The host goes to the superclass, and OrderPoster passes the same activity as both host and
     * activity.
     */
    public OrderPosterCaptcha(final OrderPoster poster, Activity host, AlListener listener,
                  Activity activity, OrderModel model) {
        super(host);
        this.poster = poster;
        this.listener = listener;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onCaptchaResult(int result) {
        if (result == 1) {
            listener.onFinished(new AlResult<>(1, false,
                    Res.string("thee_ope_pay_captcha_msg_evaded")));
        } else {//免验证或验证通过
            OrderPoster.submitOrder(poster, activity, model, listener);
        }
    }
}
