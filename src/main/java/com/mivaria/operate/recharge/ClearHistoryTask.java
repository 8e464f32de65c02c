/*
 * Clears the back history of the pay dialog's native WebView. It does nothing if the content view
 * has no view with that id.
 */
package com.mivaria.operate.recharge;

import android.webkit.WebView;

import com.mivaria.operate.support.Res;

class ClearHistoryTask implements Runnable {

    private final PayDialog.PayNativeApi api;

    ClearHistoryTask(PayDialog.PayNativeApi api) {this.api = api;}

    @Override
    public void run() {
        WebView webView = PayDialog.contentView(api.dialog).findViewById(Res.id("thee_native_webview"));
        if (webView != null) {
            webView.clearHistory();
        }
    }
}
