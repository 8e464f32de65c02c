package com.mivaria.operate.api;

import android.app.Activity;

/**
 * An operate implementation loaded at run time.
 */
public interface IOperate {

    void init(Activity activity, Callback callback);

    interface Callback {
        void onResult(Object o);
    }
}
