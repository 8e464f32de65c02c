package com.mivaria.operate.extension.ics;

import android.content.DialogInterface;

/**
 * Close handler: dismisses the dialog, sends the page script its close call, then ends the
 * service, in that order.
 */
class CustomerServiceFragment54CloseClickListener implements DialogInterface.OnClickListener {

    public final CustomerServiceFragment54 fragment;

    public CustomerServiceFragment54CloseClickListener(CustomerServiceFragment54 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        CustomerServiceFragment54.getWebView(fragment).loadUrl("javascript:window.IM.SDKServer.closeByWindow()");
        CustomerServiceFragment54.finishService(fragment);
    }
}
