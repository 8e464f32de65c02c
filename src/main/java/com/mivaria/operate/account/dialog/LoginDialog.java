package com.mivaria.operate.account.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.mivaria.operate.account.onekey.QuickLogin;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.persist.SdkSerialize;

/**
 * The login form: account (the stored one at first) and password, logged in through
 * LoginPresenter; it closes on success. There is no carrier here, so no phone field.
 */
public class LoginDialog extends AbsDialog {

    public LoginDialog(Activity activity, LoginConfigModel config, QuickLogin quickLogin, boolean needPhone,
                       String phoneAttr) {
        super(activity, new Builder());
        setOwnerActivity(activity);
        LoginCloseDialog.dialog = this;
    }

    @Override
    public int layoutId() {
        return Res.layout("thee_ope_login_dialog");
    }

    @Override
    public void initViews() {
        EditText account = findViewById(Res.id("thee_ope_login_account"));
        EditText password = findViewById(Res.id("thee_ope_login_password"));
        account.setText(SdkSerialize.deserialize(LoginEntity.class).getAccount());
        setClickListener(Res.id("thee_ope_login_submit"), v -> LoginPresenter.getInstance().login(
                account.getText().toString(), password.getText().toString(), r -> {
                    if (r.success()) dismiss();
                }));
    }
}
