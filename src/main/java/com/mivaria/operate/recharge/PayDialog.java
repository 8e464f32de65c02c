package com.mivaria.operate.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.recharge.inquiry.Inquiry;
import com.mivaria.operate.recharge.order.OrderModel;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.ProgressDialog;
import com.mivaria.operate.support.component.ActivityLifecycle;

/**
 * The pay page (the config's pay url) for a game's order. The page pays through
 * {@link PayNativeApi}; when the game's activity comes back after the channel, the order's status
 * is asked at the backend and reported to the page.
 */
public class PayDialog extends Dialog {

    private static PayContext payContext = new PayContext();

    private final Activity hostActivity;
    private final OperateWebView webView;
    private final PayNativeApi nativeApi = new PayNativeApi(this);
    private final ActivityLifecycle lifecycle;
    private PayRetainDialog retainDialog;
    private int payStatus = -1;
    private boolean paying;

    private PayDialog(Activity activity, String order) {
        super(activity);
        hostActivity = activity;
        lifecycle = new PayDialogLifecycle(this, activity);
        webView = (OperateWebView) getLayoutInflater().inflate(Res.layout("thee_ope_pay_dialog"), null);
        webView.addJsInterface(nativeApi, "payNativeApi");
        webView.loadUrl(OperateProvider.getInstance().getConfig().section("pay").optString("url")
                + "?order=" + Uri.encode(order));
        setContentView(webView);
    }

    /**
     * Opens the pay page for the game's order (JSON), with a new pay context.
     */
    public static PayDialog open(Activity activity, String order) {
        payContext = new PayContext();
        PayDialog dialog = new PayDialog(activity, order);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        hostActivity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hostActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
    }

    public void onPayProcessing() {
        payStatus = 2;
    }

    static PayContext payContext() {
        return payContext;
    }

    /**
     * 0, or the message (a string resource id) that refuses the order.
     */
    static int checkOrder(PayDialog dialog, OrderModel order) {
        return dialog.paying ? Res.string("thee_ope_pay_paying") : 0;
    }

    /**
     * Once the channel has the order, asks the backend for its status.
     */
    static void handleResume(PayDialog dialog, Activity activity) {
        if (!dialog.paying) return;
        ProgressDialog progress = ProgressDialog.show(activity, Res.string("thee_ope_loading"));
        progress.show();
        new Inquiry(payContext.order().json()).start(new PayDialogResultListener(dialog, progress));
    }

    static PayRetainDialog retainDialog(PayDialog dialog) {
        return dialog.retainDialog;
    }

    static void setRetainDialog(PayDialog dialog, PayRetainDialog retainDialog) {
        dialog.retainDialog = retainDialog;
    }

    static View contentView(PayDialog dialog) {
        return dialog.webView;
    }

    static PayNativeApi nativeApi(PayDialog dialog) {
        return dialog.nativeApi;
    }

    static int payStatus(PayDialog dialog) {
        return dialog.payStatus;
    }

    static void setPayStatus(PayDialog dialog, int payStatus) {
        dialog.payStatus = payStatus;
    }

    static void setPaying(PayDialog dialog, boolean paying) {
        dialog.paying = paying;
    }

    static Activity hostActivity(PayDialog dialog) {
        return dialog.hostActivity;
    }

    public static class PayContext {

        private final OrderModel order = new OrderModel();
        private final PayStatus status = new PayStatus();

        public OrderModel order() {
            return order;
        }

        public PayStatus status() {
            return status;
        }

        public boolean isReady() {
            return order.isValid();
        }
    }

    /**
     * What the pay page calls, as "payNativeApi".
     */
    public static class PayNativeApi {

        final PayDialog dialog;
        String payCallback;
        String inquiryCallback;

        PayNativeApi(PayDialog dialog) {
            this.dialog = dialog;
        }

        @JavascriptInterface
        public void pay(String request, String payCallback, String inquiryCallback) {
            AlContext.mainHandler.post(new PayJsPayTask(this, request, payCallback, inquiryCallback, dialog.hostActivity));
        }

        @JavascriptInterface
        public void showRetainDialog(String text) {
            AlContext.mainHandler.post(new ShowRetainDialogTask(this, text));
        }

        @JavascriptInterface
        public void clearHistory() {
            AlContext.mainHandler.post(new ClearHistoryTask(this));
        }

        /**
         * The channel's result to the page; once the channel has the order, it is being paid.
         */
        static void notifyPayResult(PayNativeApi api, AlResult<PayStatus> result) {
            api.dialog.paying = result.success();
            api.dialog.webView.invokeJsMethod(api.payCallback, result);
        }

        /**
         * A final result to the page's inquiry callback.
         */
        static void notifyInquiryResult(PayNativeApi api, boolean success, int code, String message) {
            api.dialog.webView.invokeJsMethod(api.inquiryCallback, new AlResult<>(code, success, message));
        }
    }

    /**
     * What the retain page calls, as "payRetainNativeApi".
     */
    public static class PayRetainNativeApi {

        final PayDialog dialog;

        PayRetainNativeApi(PayDialog dialog) {
            this.dialog = dialog;
        }

        @JavascriptInterface
        public void leave() {
            AlContext.mainHandler.post(new DismissRetainTask(this));
        }
    }

    /**
     * The retain page (its text is HTML) over the pay page.
     */
    public class PayRetainDialog extends Dialog {

        PayRetainDialog(Activity activity, String text) {
            super(activity);
            OperateWebView page = new OperateWebView(activity);
            page.addJsInterface(new PayRetainNativeApi(PayDialog.this), "payRetainNativeApi");
            page.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
            setContentView(page);
        }
    }
}
