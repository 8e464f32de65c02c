package com.mivaria.operate.action;

import android.content.DialogInterface;

import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    private final UrlProjection projection;

    public DownloadConfirmListener(UrlProjection projection) {
        this.projection = projection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (projection != null) {
            projection.download();
            ActivityExt.toast(Res.string("thee_download_toast_running"));
        }
    }
}
