/*
 * Drives the exit dialog. show refuses to run while the static showing flag is set. It then asks
 * the backend at /exit/dialog for a model and opens a QuitGameDialog whose two buttons share that
 * model, the activity and the listener. QuitGameDialog.dismiss clears the flag through
 * setShowing(false), so repeated show calls in between are dropped. The banner view is static, and
 * the dialog replaces it during initViews.
 */
package com.mivaria.operate.main;

import android.app.Activity;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.network.NetworkImageView;

import org.json.JSONObject;

public class QuitGame {

    private static boolean showing;
    private static NetworkImageView bannerView;

    /**
     * Shows the exit dialog with the backend's model, or without one when it has none; the
     * listener hears true only when the game exits.
     */
    public static void show(Activity activity, TheeOperate.OnQuitGameListener listener) {
        // A dropped call returns silently, and its listener is never called.
        if (showing) return;
        // Set before the request is sent, so the flag also covers the time the request is in
        // flight.
        showing = true;
        NetworkContext.post("/exit/dialog", new JSONObject(), result -> {
            // A failed request or a missing data object gives a null model, and the dialog then
            // falls back to its default title, image and actions.
            JSONObject data = result.success() ? result.data().data() : null;
            QuitGameModel model = data == null ? null : new QuitGameModel(data);
            // A fresh instance for each dialog, used only to hand to the two button listeners.
            QuitGame quitGame = new QuitGame();
            AbsDialog.Builder builder = new AbsDialog.Builder()
                    .negativeButton(Res.string("thee_ope_quit_dialog_left"), new QuitGameLeftClickListener(quitGame, model, activity, listener))
                    .positiveButton(Res.string("thee_ope_quit_dialog_right"), new QuitGameRightClickListener(quitGame, model, activity, listener));
            new QuitGameDialog(quitGame, activity, builder, model, listener, activity).show();
        });
    }

    public static void setShowing(boolean showing) {
        QuitGame.showing = showing;
    }

    /**
     * Static, so the view and its context stay referenced until the next dialog replaces them.
     */
    public static void setBannerView(NetworkImageView view) {
        bannerView = view;
    }

    public static NetworkImageView getBannerView() {
        return bannerView;
    }

    public static class QuitGameModel {
        public final String title, imageUrl;
        public final JSONObject bannerAction, leftButton, rightButton;

        QuitGameModel(JSONObject json) {
            // Missing string keys become "" through optString, and missing objects become null
            // through optJSONObject.
            title = json.optString("title");
            imageUrl = json.optString("imageUrl");
            bannerAction = json.optJSONObject("bannerAction");
            leftButton = json.optJSONObject("leftButton");
            rightButton = json.optJSONObject("rightButton");
        }
    }

    /**
     * Told of each left click (an exit, unless the model says otherwise): sends what waits.
     */
    public static class ExitHelper {
        /**
         * Flushes queued event reports, so that they are sent before the game may exit.
         */
        public void onLeftButtonClicked() {
            EventReport.flush();
        }
    }
}
