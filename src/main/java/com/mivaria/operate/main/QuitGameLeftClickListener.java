/*
 * Left-button handler for the quit dialog. It records the click position, notifies the exit helper
 * and closes the dialog. It then picks an outcome from the model's leftButton "func" value: a null
 * model or "kill_process" exits the game after a delay, "3387APP" runs the button's "enter"
 * action, and any other value just closes the dialog. Every branch ends by reporting the click
 * event.
 */
package com.mivaria.operate.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;

class QuitGameLeftClickListener implements DialogInterface.OnClickListener {
    public final QuitGame.QuitGameModel model;
    public final Activity activity;
    public final TheeOperate.OnQuitGameListener listener;
    public final QuitGame quitGame;

    public QuitGameLeftClickListener(QuitGame quitGame, QuitGame.QuitGameModel quitGameModel, Activity activity, TheeOperate.OnQuitGameListener onQuitGameListener) {
        this.quitGame = quitGame;
        this.model = quitGameModel;
        this.activity = activity;
        this.listener = onQuitGameListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventId.EventAttribute.clickPosition = Res.getString(Res.string("thee_ope_event_id_exit_pop_left_button"));
        OperateProvider.getInstance().getExitHelper().onLeftButtonClicked();
        // The dialog is dismissed before branching, so it is already gone when the delayed exit or
        // the action runs.
        dialog.dismiss();
        // A null model defaults to exiting, so the left button acts as the quit button. A missing
        // "func" gives "" from optString, which matches neither value and falls to the close
        // branch.
        if (this.model == null || "kill_process".equals(this.model.leftButton.optString("func"))) {
            EventId.EventAttribute.clickResult = Res.getString(Res.string("thee_ope_event_id_exit_pop_exit_game"));
            // The exit runs 600 ms later on the main looper and then tells the listener true. The
            // click report below is sent right away, before the delay ends.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiMain.exitGame(QuitGameLeftClickListener.this.activity);
                    QuitGameLeftClickListener.this.listener.onQuitGame(true);
                }
            }, 600L);
        } else if ("3387APP".equals(this.model.leftButton.optString("func"))) {
            EventId.EventAttribute.downloadSource = Res.getString(Res.string("thee_ope_event_id_vending_app_download_pop_exit_dialog"));
            OperateActionImpl.ProtocolSupportModel protocolSupportModel = new OperateActionImpl.ProtocolSupportModel();
            protocolSupportModel.parse(this.model.leftButton.optJSONObject("enter"));
            OperateActionImpl.performAction(this.activity, protocolSupportModel);
            // The listener hears false because exitGame is not called on this branch.
            this.listener.onQuitGame(false);
        } else {
            EventId.EventAttribute.clickResult = Res.getString(Res.string("thee_ope_event_id_exit_pop_close_dialog"));
            this.listener.onQuitGame(false);
        }
        EventReport.reportExitPopClick();
    }
}
