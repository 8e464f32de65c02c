/*
 * Dialog click listener that simply dismisses whichever dialog delivered the click and ignores the
 * button or item index.
 */
package com.mivaria.operate.extension.ics;

import android.content.DialogInterface;

class CustomerServiceFragmentDismissListener implements DialogInterface.OnClickListener {

    public final CustomerServiceFragment fragment;

    public CustomerServiceFragmentDismissListener(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
    }
}
