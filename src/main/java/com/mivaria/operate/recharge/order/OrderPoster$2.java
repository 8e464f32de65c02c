package com.mivaria.operate.recharge.order;

import android.app.Activity;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

class OrderPoster$2 extends OrderCaptcha {

    public final OrderModel val$model;

    public final Activity val$activity;

    public final AlListener val$listener;

    public final OrderPoster val$poster;

    public OrderPoster$2(final OrderPoster poster, Activity $host, AlListener listener,
                  Activity activity, OrderModel model) {
        super($host);
        val$poster = poster;
        val$listener = listener;
        val$activity = activity;
        val$model = model;
    }

    @Override
    public void onCaptchaResult(int i) {
        if (i == 1) {
            val$listener.onFinished(new AlResult<>(1, false,
                    Res.string("thee_ope_pay_captcha_msg_evaded")));
        } else {//免验证或验证通过
            OrderPoster.submitOrder(val$poster, val$activity, val$model, val$listener);
        }
    }
}
