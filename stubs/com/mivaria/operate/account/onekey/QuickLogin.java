package com.mivaria.operate.account.onekey;

import android.app.Activity;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

/**
 * Stand-in for the carrier one-key login SDK, which this project can't have: there is no carrier
 * here, so the prefetch of the phone number fails.
 */
public class QuickLogin {

    public interface PrefetchListener {
        void onPrefetched(int code, String msg, String maskedPhone);
    }

    public void prefetch(Activity activity, AlListener<Void> failure, PrefetchListener success) {
        failure.onFinished(new AlResult<>(-1, false, "no carrier"));
    }

    public void release(Activity activity) {
    }
}
