package com.mivaria.operate.action;

import android.app.Activity;
import android.app.DownloadManager;

import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;
import com.mivaria.operate.support.download.WebkitDownloader;

import org.json.JSONObject;

class ProjectionDownloader extends WebkitDownloader {

    private final Activity activity;
    private final JSONObject params;

    public ProjectionDownloader(JSONObject params, Activity activity) {
        super();
        this.params = params;
        this.activity = activity;
    }

    /**
     * Status is looked up by URL from the shared projection state, not read from the projection
     * passed in.
     */
    @Override
    public void onProjection(UrlProjection projection) {
        // 判断下载状态
        int status = WebkitDownloader.getProjection(projection.url()).status();
        switch (status) {
            case 0://已安装
                ActivityExt.toast(Res.string("thee_download_toast_install_already"));
                break;
            case DownloadManager.STATUS_RUNNING://下载中
                ActivityExt.toast(Res.string("thee_download_toast_running"));
                break;
            case DownloadManager.STATUS_SUCCESSFUL://下载完成，安装
                if (App.install(projection.filepath())) {
                    ActivityExt.toast(Res.string("thee_download_toast_success"));
                } else {
                    ActivityExt.toast(Res.string("thee_download_toast_open_file"));
                }
                break;
            default:
                // When the package param is missing, it takes the same value as the comparison. So
                // a missing package opens the store dialog and any other package opens the app
                // dialog.
                String pkgName = params.optString("package", "com.ssbq.vending");
                if (pkgName.equals("com.ssbq.vending")) {
                    OperateActionImpl.showStoreDownloadDialog(activity, projection, params);
                } else {
                    OperateActionImpl.showAppDownloadDialog(activity, projection, params);
                }
                break;
        }
    }
}
