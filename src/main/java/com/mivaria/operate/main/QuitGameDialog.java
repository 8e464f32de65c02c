/*
 * Exit-confirmation dialog that fills its title and banner from an optional QuitGameModel and
 * reports show and click events. Tapping the close icon tells the OnQuitGameListener false. The
 * banner view is stored through QuitGame's static setter and read back with getBannerView. dismiss
 * resets QuitGame's showing flag. Without a model the dialog uses the default exit image, and a
 * banner tap opens the vending app action.
 */
package com.mivaria.operate.main;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.action.VendingAppAction;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.network.NetworkImageLoader;

class QuitGameDialog extends ActionDialog {
    public final QuitGame.QuitGameModel model;
    public final TheeOperate.OnQuitGameListener listener;
    public final Activity activity;
    public final QuitGame quitGame;

    /**
     * Two activities are taken. context goes to the dialog superclass, and activity is the one
     * banner actions run against.
     */
    public QuitGameDialog(QuitGame quitGame, Activity context, AbsDialog.Builder builder, QuitGame.QuitGameModel quitGameModel, TheeOperate.OnQuitGameListener onQuitGameListener, Activity activity) {
        super(context, builder);
        this.quitGame = quitGame;
        this.model = quitGameModel;
        this.listener = onQuitGameListener;
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        // The showing flag is reset after the superclass dismisses, on every dismiss path,
        // including the close icon.
        super.dismiss();
        QuitGame.setShowing(false);
    }

    @Override
    public void initViews() {
        TextView tvTitle = findViewById(Res.id("thee_ope_quit_dialog_title"));
        // With no model the title keeps its layout text, and that text is still recorded as the
        // popup title for event reports.
        if (this.model != null) {
            tvTitle.setText(Html.fromHtml(this.model.title));
        }
        // EventAttribute fields are static shared state that the later report calls read, so each
        // attribute has to be set before its report call.
        EventId.EventAttribute.popTitle = tvTitle.getText().toString();
        setClickListener(Res.id("thee_ope_quit_dialog_iv_close"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon sets position and result, reports, dismisses, then tells the
                // listener false. Only the exit-game branches in the button listeners pass true.
                EventId.EventAttribute.clickPosition = Res.getString(Res.string("thee_ope_event_id_exit_pop_exit_button"));
                EventId.EventAttribute.clickResult = Res.getString(Res.string("thee_ope_event_id_exit_pop_close_dialog"));
                EventReport.reportExitPopClick();
                QuitGameDialog.this.dismiss();
                QuitGameDialog.this.listener.onQuitGame(false);
            }
        });
        QuitGame.setBannerView(findViewById(Res.id("thee_ope_quit_dialog_NetIv")));
        // Without a model the URL is empty, and both the placeholder and the error image are the
        // default exit icon. With a model a different placeholder shows until the image loads, and
        // the exit icon appears only if loading fails.
        NetworkImageLoader.newInstance(AlContext.defaultRetries).url(this.model == null ? "" : this.model.imageUrl).extraHeaders("referer", "https://sdk.example").defaultImageResId(this.model == null ? Res.drawable("thee_ope_exit_default_ic") : Res.drawable("ct_account_dialog_conner_bg")).errorImageResId(Res.drawable("thee_ope_exit_default_ic")).into(QuitGame.getBannerView());
        QuitGame.getBannerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventId.EventAttribute.downloadSource = Res.getString(Res.string("thee_ope_event_id_vending_app_download_pop_exit_dialog"));
                EventId.EventAttribute.clickPosition = Res.getString(Res.string("thee_ope_event_id_exit_pop_banner"));
                OperateActionImpl.ProtocolSupportModel protocolSupportModel = new OperateActionImpl.ProtocolSupportModel();
                // With a model, the banner action JSON decides which action runs. Without one, the
                // vending app action opens instead.
                if (QuitGameDialog.this.model != null) {
                    protocolSupportModel.parse(QuitGameDialog.this.model.bannerAction);
                    OperateActionImpl.performAction(QuitGameDialog.this.activity, protocolSupportModel);
                } else {
                    new VendingAppAction().build().execute(QuitGameDialog.this.activity);
                }
                EventReport.reportExitPopClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The show event is reported only after the superclass show returns.
        EventReport.reportExitPopShow();
    }
}
