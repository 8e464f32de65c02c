/*
 * Hides the retain dialog if it exists and is showing, then closes the pay dialog.
 */
package com.mivaria.operate.recharge;

class DismissRetainTask implements Runnable {

    private final PayDialog.PayRetainNativeApi api;

    DismissRetainTask(PayDialog.PayRetainNativeApi api) {
        this.api = api;
    }

    @Override
    public void run() {
        if (PayDialog.retainDialog(api.dialog) != null) {
            if (PayDialog.retainDialog(api.dialog).isShowing()) {
                PayDialog.retainDialog(api.dialog).hide();
            }
        }

        // The pay dialog is dismissed whether or not a retain dialog exists.
        api.dialog.dismiss();
    }
}
