package com.mivaria.operate.im;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.support.AlContext;

public class ImCompanionFragment$3 {

    private final FragmentActivity activity;

    ImCompanionFragment$3(FragmentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        AlContext.mainHandler.post(new ImCompanionFragment$3$1(this, activity));
    }
}
