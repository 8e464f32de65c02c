package com.mivaria.operate.extension.ics;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog; it holds the fragment but does not touch
 * it.
 */
class CustomerServiceFragment54DismissListener implements DialogInterface.OnClickListener {

    public final CustomerServiceFragment54 fragment;

    public CustomerServiceFragment54DismissListener(CustomerServiceFragment54 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
    }
}
