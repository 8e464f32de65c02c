/*
 * A dialog click handler that retries crypto provider init, limited to one retry per five seconds
 * by a timestamp kept on the provider.
 */
package com.mivaria.operate.provider.security;

import android.content.DialogInterface;

import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.data.ResultListenerIS;

class RetryClickListener implements DialogInterface.OnClickListener {

    final TheeCryptProvider provider;
    final ResultListenerIS listener;

    RetryClickListener(TheeCryptProvider provider, ResultListenerIS listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long now = System.currentTimeMillis();
        // Example: a click 3000 ms after the last retry only shows a toast and leaves the dialog
        // open. A click at 6000 ms records the new time, reruns init and dismisses the dialog.
        if (now - TheeCryptProvider.lastRetryTime(provider) > 5000) {
            TheeCryptProvider.setLastRetryTime(provider, now);
            provider.init(listener);
            dialog.dismiss();
        } else {
            ActivityExt.toast(Res.string("thee_ope_init_retry_to_much"));
        }
    }
}
