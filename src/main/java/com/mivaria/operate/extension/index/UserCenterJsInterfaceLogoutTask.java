/*
 * Runnable that asks the user to confirm logout from the user center. It builds a confirmation
 * dialog titled with the logout warning. The positive button dismisses the dialog, logs the
 * account out and reports a minetab_quit event; the negative button only dismisses it.
 */
package com.mivaria.operate.extension.index;

import android.content.DialogInterface;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ConfirmDialog;

class UserCenterJsInterfaceLogoutTask implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterfaceLogoutTask(UserCenterJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        final AbsDialog dialog = new ConfirmDialog(UserCenterJsInterface.getActivity(jsInterface), new AbsDialog.Builder()
                .positiveButton(Res.string("thee_ope_uc_action_logout"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirmation is dismissed before the logout call, so it is
                                // closed whatever logout then does.
                                dialog.dismiss();

                                ApiAccount.logout();

                                EventReport.onEvent("minetab_quit");
                            }


                        })
                .title(Res.string("thee_ope_uc_logout_warning_msg"))
                .negativeButton(Res.string("thee_action_cancel"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }));

        dialog.show();
    }
}
