/*
 * Holds one URL's download state. A file already on disk counts as a finished download. download
 * marks the state running and starts a TaskDownload on the executor. finish posts the outcome to
 * the main thread and passes the projection to the downloader that WebkitDownloader.start attached
 * last.
 */
package com.mivaria.operate.support.download;

import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivaria.operate.support.AlContext;

import java.io.File;

/**
 * A URL's download: its file and a DownloadManager status, or 0 once the package it holds is
 * installed.
 */
public class UrlProjection {

    private final String url;
    private final File file;
    private int status;
    WebkitDownloader downloader;

    UrlProjection(String url, File file) {
        this.url = url;
        this.file = file;
        status = file.exists() ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_PENDING;
    }

    public String url() {
        return url;
    }

    public String filepath() {
        return file.getPath();
    }

    public int status() {
        PackageManager pm = AlContext.context().getPackageManager();
        // Only a finished download is parsed as a package archive. getPackageArchiveInfo gives
        // null for a file that is not a valid package, which leaves the stored status in place.
        PackageInfo archive = status == DownloadManager.STATUS_SUCCESSFUL ? pm.getPackageArchiveInfo(filepath(), 0) : null;
        try {
            // Installed means that a package with the archive's name exists on the device,
            // whatever its version.
            if (archive != null && pm.getPackageInfo(archive.packageName, 0) != null) return 0;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return status;
    }

    public void download() {
        status = DownloadManager.STATUS_RUNNING;
        AlContext.executor().execute(new TaskDownload(this));
    }

    void finish(boolean done) {
        AlContext.mainHandler.post(() -> {
            status = done ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED;
            downloader.onProjection(this);
        });
    }
}
