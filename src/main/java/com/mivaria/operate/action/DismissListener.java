package com.mivaria.operate.action;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
