/*
 * Runs a pay request that comes from the web page. It parses the request into the pay context's
 * order, checks the order, records the page's callback names, dismisses any retain dialog and
 * passes the order to the channel's pay implementation. The channel's result goes back to the page
 * and into the pay context status. A broken order or an unknown channel is reported as an inquiry
 * failure with status 3.
 */
package com.mivaria.operate.recharge;

import android.app.Activity;

import com.mivaria.operate.recharge.channel.AbsPayImpl;
import com.mivaria.operate.recharge.order.OrderModel;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

class PayJsPayTask implements Runnable {

    private final PayDialog.PayNativeApi nativeApi;
    /**
     * Names of the page callbacks. They are stored on the native API only after the order passes
     * every check.
     */
    private final String request, payCallbackName, inquiryCallbackName;
    private final Activity activity;

    PayJsPayTask(PayDialog.PayNativeApi api, String request, String payCallbackName, String inquiryCallbackName, Activity activity) {
        this.nativeApi = api;
        this.request = request;
        this.payCallbackName = payCallbackName;
        this.inquiryCallbackName = inquiryCallbackName;
        this.activity = activity;
    }

    @Override
    public void run() {
        OrderModel order = PayDialog.payContext().order();
        order.parse(request);
        AlLog.v("parse js pay request: %s", order);
        if (order.isValid()) {
            int errorMsgRes = PayDialog.checkOrder(nativeApi.dialog, order);
            // A non-zero value is a message resource. The user sees only a toast and the page gets
            // no callback.
            if (errorMsgRes != 0) {
                ActivityExt.toast(errorMsgRes);
                return;
            }
            PayDialog.payContext().status().code(-1); // invalidate first, will update later

            nativeApi.payCallback = payCallbackName;
            nativeApi.inquiryCallback = inquiryCallbackName;

            // Any retain dialog is closed before the channel implementation is invoked.
            if (PayDialog.retainDialog(nativeApi.dialog) != null) {
                PayDialog.retainDialog(nativeApi.dialog).dismiss();
            }

            AbsPayImpl impl = AbsPayImpl.forChannel(order.channel());
            if (impl != null) {
                impl.pay(activity, order, new AlListener<PayStatus>() {
                    @Override
                    public void onFinished(AlResult<PayStatus> result) {
                        PayDialog.PayNativeApi.notifyPayResult(nativeApi, result);
                        PayDialog.payContext().status().code(result.code()).message(result.message());

                        // Code 2 means the payment is still pending, so the dialog switches to its
                        // processing state.
                        if (result.code() == 2) {
                            nativeApi.dialog.onPayProcessing();
                        }
                    }
                });
            } else {
                PayDialog.PayNativeApi.notifyInquiryResult(nativeApi, false, 3, Res.getString(Res.string("thee_ope_pay_status_failed_details_no_channel")));
            }
        } else {
            PayDialog.PayNativeApi.notifyInquiryResult(nativeApi, false, 3, Res.getString(Res.string("thee_ope_pay_status_failed_details_order_broke")));
        }
    }
}
