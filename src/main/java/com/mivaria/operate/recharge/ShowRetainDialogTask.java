/*
 * Shows the retain dialog, but only while pay status is -1 and the retain text is non-empty.
 */
package com.mivaria.operate.recharge;

import android.text.TextUtils;

import com.mivaria.operate.support.AlLog;

class ShowRetainDialogTask implements Runnable {

    private final PayDialog.PayNativeApi nativeApi;
    private final String retainText;

    ShowRetainDialogTask(PayDialog.PayNativeApi api, String retainText) {
        this.nativeApi = api;
        this.retainText = retainText;
    }

    @Override
    public void run() {
        AlLog.v("[Pay] show retain dialog: %s， blank?", retainText);
        if (PayDialog.payStatus(nativeApi.dialog) == -1 && !TextUtils.isEmpty(retainText)) {
            // The dialog is created once and then reused. Later runs show it again with its first
            // text and ignore any new retainText.
            if (PayDialog.retainDialog(nativeApi.dialog) == null) {
                PayDialog.setRetainDialog(nativeApi.dialog, nativeApi.dialog.new PayRetainDialog(PayDialog.hostActivity(nativeApi.dialog), retainText));
            }
            PayDialog.retainDialog(nativeApi.dialog).show();
        }
    }
}
