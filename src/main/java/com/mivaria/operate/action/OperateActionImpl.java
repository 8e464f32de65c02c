/*
 * performAction switches on the model's type. download hands params to ProjectionDownloader, the
 * vending type runs VendingAppAction, userCenter opens FabUserCenterDialog on params.url, and any
 * other type does nothing. The two show*Dialog methods both build their dialog through ask, which
 * swaps in a retry message and retry listener once the download has failed. ProtocolSupportModel
 * turns the backend JSON into type and params.
 */
package com.mivaria.operate.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;

import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;

import org.json.JSONObject;

/**
 * Runs the actions the backend describes as {"type", "params"}.
 */
public class OperateActionImpl {

    public static void performAction(Activity activity, ProtocolSupportModel model) {
        // type defaults to empty, so a model never parsed matches no case.
        switch (model.type) {
            case "download":
                download(activity, model.params);
                break;
            case "3387APP":
                new VendingAppAction().build().execute(activity);
                break;
            case "userCenter":
                new FabUserCenterDialog(activity, model.params.optString("url")).show();
                break;
        }
    }

    /**
     * By params.url's download status: a toast, the installer or a dialog that asks first.
     */
    static void download(Activity activity, JSONObject params) {
        new ProjectionDownloader(params, activity).start(params.optString("url"));
    }

    static void showStoreDownloadDialog(Activity activity, UrlProjection projection, JSONObject params) {
        // For a store download, cancel goes to a DismissListener.
        ask(activity, projection, Res.getString(Res.string("thee_download_store_msg")), new DismissListener());
    }

    static void showAppDownloadDialog(Activity activity, UrlProjection projection, JSONObject params) {
        // The app message is formatted with params.name, and cancel goes to a CancelListener.
        ask(activity, projection, activity.getString(Res.string("thee_download_app_msg"), params.optString("name")), new CancelListener());
    }

    private static void ask(Activity activity, UrlProjection projection, String message, DialogInterface.OnClickListener cancel) {
        // A failed download gets the retry text whatever message was passed in, but the negative
        // button keeps the caller's cancel listener.
        boolean failed = projection.status() == DownloadManager.STATUS_FAILED;
        new AlertDialog.Builder(activity)
                .setMessage(failed ? Res.getString(Res.string("thee_download_retry_msg")) : message)
                .setPositiveButton(Res.string("thee_ope_ok"), failed ? new DownloadRetryListener(projection) : new DownloadConfirmListener(projection))
                .setNegativeButton(Res.string("thee_action_cancel"), cancel)
                .show();
    }

    public static class ProtocolSupportModel {
        public String type = "";
        public JSONObject params = new JSONObject();

        public void parse(JSONObject json) {
            // Null input or a missing params object keeps the defaults, so params is never null.
            if (json == null) return;
            type = json.optString("type");
            JSONObject p = json.optJSONObject("params");
            if (p != null) params = p;
        }
    }
}
