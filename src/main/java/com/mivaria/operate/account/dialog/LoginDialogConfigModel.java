/*
 * Fetches the login dialog config by posting an empty body. On success it maps the data to
 * LoginConfigModel and keeps the backend's message; otherwise the failure passes through
 * AlResult(r).
 */
package com.mivaria.operate.account.dialog;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;

public class LoginDialogConfigModel {

    public static void fetch(AlListener<LoginConfigModel> listener) {
        NetworkContext.post("/login/config", new JSONObject(), r -> listener.onFinished(r.success()
                ? new AlResult<>(0, true, r.message(), SdkSerialize.fromJson(r.data().data(), LoginConfigModel.class))
                : new AlResult<>(r)));
    }
}
