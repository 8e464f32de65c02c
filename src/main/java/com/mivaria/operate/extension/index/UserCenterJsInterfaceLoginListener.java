/*
 * Handles the account list loaded for an account switch from the user center. On success it closes
 * open account selectors, resets the login source attribute and shows a selector dialog; when that
 * dialog finishes, its listener either switches to targetAccount or refreshes the page's user
 * info. The FAB controller's dialog-showing flag stays set while the dialog is up. On failure the
 * result's message is shown as a toast.
 */
package com.mivaria.operate.extension.index;

import android.content.DialogInterface;
import android.view.View;

import com.mivaria.operate.account.AccountsEntity;
import com.mivaria.operate.account.AccountsSelectorCloseDialog;
import com.mivaria.operate.account.AccountsSelectorDialog;
import com.mivaria.operate.account.LoginModel;
import com.mivaria.operate.account.PlatformUserInfoEntity;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.OnPreventMultipleClickListener;
import com.mivaria.operate.support.network.Response;

import org.json.JSONObject;

class UserCenterJsInterfaceLoginListener implements AlListener<AccountsEntity> {

    public final UserCenterJsInterface jsInterface;
    public final LoginEntity loginEntity;
    public final PlatformUserInfoEntity platformUserInfo;
    public final String targetAccount;

    public UserCenterJsInterfaceLoginListener(UserCenterJsInterface jsInterface, LoginEntity loginEntity, PlatformUserInfoEntity platformUserInfo, String targetAccount) {
        this.jsInterface = jsInterface;
        this.loginEntity = loginEntity;
        this.platformUserInfo = platformUserInfo;
        this.targetAccount = targetAccount;
    }

    @Override
    public void onFinished(final AlResult<AccountsEntity> accountsResult) {
        if (accountsResult.success()) {
            // Closes any account selectors already open on the current activity, so the one built
            // below is the only one shown.
            AccountsSelectorCloseDialog.closeAll(OperateProvider.getInstance().getActivity());

            // reset event id
            EventId.EventAttribute.loginSource = Res.getString(Res.string("thee_ope_event_id_login_account_mine_tab_account"));

            final AlListener<Void> listener = new AlListener<Void>() {
                // Handles the switch response. Only a successful call whose JSON code is 0
                // refreshes the page, using the user info captured before the switch. A non-zero
                // code toasts the server message, and a failed call toasts the no-connection
                // string.
                private void onAccountSwitched(final UserInfoEntity entity,
                                               final AlResult<Response> result) {
                    if (result.success()) {
                        final JSONObject object = result.data().json();
                        if (object.optInt("code") == 0) {
                            UserCenterJsInterface.refreshUserInfo(jsInterface, entity);
                        } else {
                            ActivityExt.toast(object.optString("message"));
                        }
                    } else {
                        ActivityExt.toast(Res.getString(Res.string("thee_network_error_no_connection")));
                    }
                }

                @Override
                public void onFinished(AlResult<Void> result) {
                    final UserInfoEntity entity = OperateProvider.getInstance().getUserProvider()
                            .getUserInfo();
                    // A switch is requested only when the signed-in account differs from
                    // targetAccount and the list has a default entry. For example, signed in as A
                    // with target B and a default present, it switches; already signed in as B, it
                    // only refreshes.
                    if (!targetAccount.equals(entity.getAccount())
                            && accountsResult.data().containDefaultAccountEntity() != null) {

                        // The switch reuses the login entity's token, and its response is handed
                        // to onAccountSwitched together with the entity read above.
                        new LoginModel().switchAccount(loginEntity.getToken(), targetAccount, true, switchResult -> onAccountSwitched(entity, switchResult));
                    } else {
                        UserCenterJsInterface.refreshUserInfo(jsInterface, entity);
                    }
                }
            };

            final AccountsSelectorDialog dialog = new AccountsSelectorDialog(
                    OperateProvider.getInstance().getActivity(),
                    Res.layout("thee_ope_account_selector_dialog_4change"),
                    loginEntity.getToken(),
                    platformUserInfo, accountsResult.data(), true, listener) {

                @Override
                public void setupViews() {
                    super.setupViews();

                    // Back press may cancel the dialog but a touch outside may not, so it closes
                    // only through back or the close button.
                    setCancelable(true);
                    setCanceledOnTouchOutside(false);
                    findViewById(
                            Res.id("thee_ope_account_selector_close")).setOnClickListener(
                            new OnPreventMultipleClickListener() {

                                @Override
                                public void onPreventMultipleClick(
                                        View v) {
                                    dismiss();
                                }

                            });
                }

            };

            // Set before show, so the FAB controller already knows a dialog is up when it appears.
            OperateProvider.getInstance().getFabController().setDialogShowing(true);

            dialog.show();

            // The listener is attached after show, yet it still fires on the later dismiss and
            // clears the showing flag.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    OperateProvider.getInstance().getFabController().setDialogShowing(false);
                }
            });
        } else {
            ActivityExt.toast(accountsResult.message());
        }
    }
}
