/*
 * Checks the user agreement against the backend: check posts to "/protocol" and compares the
 * returned version with the one SdkSerialize last saved. When they differ, a dialog shows the
 * agreement's text. Accepting saves the new model, so the next check with that version finishes OK
 * without a dialog. Refusing reports code 1.
 */
package com.mivaria.operate.protocol;

import android.app.Activity;
import android.widget.TextView;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;

/**
 * The user agreement: OK once its version is accepted, code 1 on a refusal, or the request's failure.
 */
public class ProtocolModel {

    private String version;
    private String text;

    public static void check(Activity activity, AlListener<Void> listener) {
        NetworkContext.post("/protocol", new JSONObject(), r -> {
            // A failed request leaves model null, and the failure is passed on as it came.
            ProtocolModel model = r.success() ? SdkSerialize.fromJson(r.data().data(), ProtocolModel.class) : null;
            // A matching version means it was already accepted, so the listener hears OK at once.
            if (model == null || model.version.equals(SdkSerialize.deserialize(ProtocolModel.class).version)) {
                listener.onFinished(model == null ? new AlResult<>(r) : AlResult.OK);
                return;
            }
            AbsDialog dialog = new AbsDialog(activity, new AbsDialog.Builder()
                    .positiveButton(Res.string("thee_ope_protocol_accept"), (d, w) -> {
                        d.dismiss();
                        SdkSerialize.serialize(model);
                        listener.onFinished(AlResult.OK);
                    })
                    .negativeButton(Res.string("thee_ope_protocol_refuse"), (d, w) -> {
                        d.dismiss();
                        listener.onFinished(new AlResult<>(1, false, Res.string("thee_ope_protocol_refused")));
                    })) {
                @Override
                public void initViews() {
                    ((TextView) findViewById(Res.id("thee_ope_dialog_title"))).setText(model.text);
                }
            };
            // With cancelling off, only the two buttons close the dialog, and each of them calls
            // the listener.
            dialog.setCancelable(false);
            dialog.show();
        });
    }
}
