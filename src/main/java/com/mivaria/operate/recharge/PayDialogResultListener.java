/*
 * Receives a pay result, maps its code to the dialog's pay status and reports it to the native
 * page. It then closes the progress dialog and clears the paying flag.
 */
package com.mivaria.operate.recharge;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.ProgressDialog;

class PayDialogResultListener implements AlListener<Void> {

    private final PayDialog dialog;
    private final ProgressDialog progressDialog;

    PayDialogResultListener(PayDialog dialog, ProgressDialog progressDialog) {
        this.dialog = dialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
        AlLog.v("///////*******: %s", result);
        int code = result.code();
        if (PayDialog.payContext().isReady()) {
            // The context status records the raw code and message before the code is mapped.
            PayDialog.payContext().status().code(code).message(result.message());
            // Codes 0 and 2 are reported as success with a localized subject. Any other code, for
            // example 5, sets status 5 and is reported as failure with the result's own message.
            switch (code) {
                case 0:
                    PayDialog.setPayStatus(dialog, 0);
                    PayDialog.PayNativeApi.notifyInquiryResult(PayDialog.nativeApi(dialog), true, 0, Res.getString(Res.string("thee_ope_pay_status_success_subject")));
                    break;
                case 2:
                    PayDialog.setPayStatus(dialog, 2);
                    PayDialog.PayNativeApi.notifyInquiryResult(PayDialog.nativeApi(dialog), true, 2, Res.getString(Res.string("thee_ope_pay_status_processing_subject")));
                    break;
                default:
                    PayDialog.setPayStatus(dialog, code);
                    PayDialog.PayNativeApi.notifyInquiryResult(PayDialog.nativeApi(dialog), false, code, result.message());
                    break;
            }
        } else {
            // When the pay context is not ready, the result code is ignored and status 3 is
            // reported with a broken-state message.
            PayDialog.setPayStatus(dialog, 3);
            PayDialog.PayNativeApi.notifyInquiryResult(PayDialog.nativeApi(dialog), false, 3, Res.getString(Res.string("thee_error_broken_state")));
        }

        // These two steps run on every branch, so the progress dialog is closed and paying is
        // cleared after each result.
        progressDialog.dismiss();
        PayDialog.setPaying(dialog, false);
    }
}
