/*
 * Fetches the app's key by posting the appId to "/security/init". prepare must run before init,
 * because init casts the stored initArg to TheeOptions. When the request fails, a dialog offers a
 * retry through RetryClickListener, which gets this provider and the same listener. lastRetryTime,
 * reached through the static accessors, is state kept for that listener.
 */
package com.mivaria.operate.provider.security;

import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.data.ResultListenerIS;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Gets the app's key from the backend; a failed init offers a retry.
 */
public class TheeCryptProvider {

    private Object initArg;
    private long lastRetryTime;
    String key;

    public void prepare(Object initArg) {
        this.initArg = initArg;
        // Here the result is only logged; a failure still shows the retry dialog.
        init((code, message) -> AlLog.v("[Security] init: %s, %s", code, message));
    }

    public void init(ResultListenerIS listener) {
        JSONObject body = new JSONObject(Collections.singletonMap("appId", ((TheeOptions) initArg).appId));
        NetworkContext.post("/security/init", body, result -> {
            // On success the key is stored; key stays as it was on failure.
            if (result.success()) key = result.data().data().optString("key");
            else new AbsDialog(OperateProvider.getInstance().getActivity(), new AbsDialog.Builder()
                    .title(Res.string("thee_ope_security_init_failed"))
                    .positiveButton(Res.string("thee_ope_retry"), new RetryClickListener(this, listener))) {
            }.show();
            // The listener hears the code and message on success and on failure alike, even while
            // the retry dialog is still open.
            listener.onResult(result.code(), result.message());
        });
    }

    static long lastRetryTime(TheeCryptProvider provider) {
        return provider.lastRetryTime;
    }

    static void setLastRetryTime(TheeCryptProvider provider, long time) {
        provider.lastRetryTime = time;
    }
}
