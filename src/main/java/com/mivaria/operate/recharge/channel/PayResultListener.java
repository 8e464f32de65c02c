/*
 * Turns a channel's JSON pay response into the result given to the listener. A failure or an
 * invalid coupon becomes code 3 with a message. A success passes through unchanged once the
 * implementation accepts the data.
 */
package com.mivaria.operate.recharge.channel;

import com.mivaria.operate.recharge.order.OrderModel;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

import org.json.JSONObject;

class PayResultListener implements AlListener<JSONObject> {

    private final AbsPayImpl impl;
    private final OrderModel model;
    private final AlListener listener;

    PayResultListener(AbsPayImpl impl, OrderModel model, AlListener listener) {
        this.impl = impl;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onFinished(AlResult<JSONObject> result) {
        if (result.success()) {
            if (model.isCouponValid()) {
                JSONObject data = result.data();
                // A response that handleResponse rejects still passes through when its code is
                // -3088. Otherwise it fails with the e-data message.
                if (!impl.handleResponse(data) && result.code() != -3088) {
                    listener.onFinished(new AlResult<>(3, false, Res.string("thee_ope_pay_status_failed_details_e_data")));
                } else {
                    listener.onFinished(result);
                }
            } else {
                listener.onFinished(new AlResult<>(3, false, Res.string("thee_ope_pay_status_failed_coupon_money_abnormal")));
            }
        } else {
            // Only the message of a failed result is kept, and its code is replaced by 3.
            listener.onFinished(new AlResult<>(3, false,
                    result.message()));
        }
    }
}
