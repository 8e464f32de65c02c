/*
 * Right-button handler for the quit dialog. It checks the model's rightButton "func" in this
 * order: "3387APP", then "kill_process", then anything other than "dismiss". A null model or an
 * unrecognised func opens the vending app action. Only "dismiss" just closes the dialog, and only
 * "kill_process" exits the game, after a delay and with a true result.
 */
package com.mivaria.operate.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.action.VendingAppAction;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;

class QuitGameRightClickListener implements DialogInterface.OnClickListener {
    public final QuitGame.QuitGameModel model;
    public final Activity activity;
    public final TheeOperate.OnQuitGameListener listener;
    public final QuitGame quitGame;

    public QuitGameRightClickListener(QuitGame quitGame, QuitGame.QuitGameModel quitGameModel, Activity activity, TheeOperate.OnQuitGameListener onQuitGameListener) {
        this.quitGame = quitGame;
        this.model = quitGameModel;
        this.activity = activity;
        this.listener = onQuitGameListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventId.EventAttribute.clickPosition = Res.getString(Res.string("thee_ope_event_id_exit_pop_right_button"));
        dialog.dismiss();
        // Each of the first two branches checks for a null model itself, so a null model skips
        // both and lands in the vending branch rather than the exit one.
        if (this.model != null && "3387APP".equals(this.model.rightButton.optString("func"))) {
            EventId.EventAttribute.downloadSource = Res.getString(Res.string("thee_ope_event_id_vending_app_download_pop_exit_dialog"));
            OperateActionImpl.ProtocolSupportModel protocolSupportModel = new OperateActionImpl.ProtocolSupportModel();
            protocolSupportModel.parse(this.model.rightButton.optJSONObject("enter"));
            OperateActionImpl.performAction(this.activity, protocolSupportModel);
            this.listener.onQuitGame(false);
        } else if (this.model != null && "kill_process".equals(this.model.rightButton.optString("func"))) {
            EventId.EventAttribute.clickResult = Res.getString(Res.string("thee_ope_event_id_exit_pop_exit_game"));
            // As with the left button, the exit waits 600 ms on the main looper while the click
            // report below is sent immediately.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiMain.exitGame(QuitGameRightClickListener.this.activity);
                    QuitGameRightClickListener.this.listener.onQuitGame(true);
                }
            }, 600L);
        } else if (this.model == null || !"dismiss".equals(this.model.rightButton.optString("func"))) {
            // The action runs before clickResult is set, but the report is sent only at the end,
            // so it still carries the jump-to-vending result.
            new VendingAppAction().build().execute(this.activity);
            EventId.EventAttribute.clickResult = Res.getString(Res.string("thee_ope_event_id_exit_pop_jump_to_vending"));
            this.listener.onQuitGame(false);
        } else {
            EventId.EventAttribute.clickResult = Res.getString(Res.string("thee_ope_event_id_exit_pop_close_dialog"));
            this.listener.onQuitGame(false);
        }
        // Reached on every branch, so each click is reported exactly once, using the attributes
        // set above.
        EventReport.reportExitPopClick();
    }
}
