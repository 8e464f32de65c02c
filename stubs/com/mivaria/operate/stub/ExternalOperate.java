package com.mivaria.operate.stub;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;

/**
 * Stand-in for the operate implementation loaded at run time (outside code).
 */
public class ExternalOperate implements IOperate {

    @Override
    public void init(Activity activity, Callback callback) {
        callback.onResult(activity.isFinishing() ? 1 : 0);
    }
}
