package com.mivaria.operate.action;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
