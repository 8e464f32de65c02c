package com.mivaria.operate.extension.ics;

import android.content.DialogInterface;

/**
 * Close handler: dismisses the dialog, sends the page script its close call, then ends the
 * service, in that order.
 */
class CustomerServiceFragmentCloseClickListener implements DialogInterface.OnClickListener {

    public final CustomerServiceFragment fragment;

    public CustomerServiceFragmentCloseClickListener(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        CustomerServiceFragment.getWebView(fragment).loadUrl("javascript:window.IM.SDKServer.closeByWindow()");
        CustomerServiceFragment.finishService(fragment);
    }
}
