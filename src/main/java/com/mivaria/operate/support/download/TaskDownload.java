/*
 * Runs on the executor. It downloads the URL into a .part file next to the target, renames that
 * file to the target path on success, and reports the outcome to the projection whether the copy
 * succeeded or an exception stopped it.
 */
package com.mivaria.operate.support.download;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.persist.SdkFileIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches a projection's URL into its file, which appears only when complete.
 */
class TaskDownload implements Runnable {

    private final UrlProjection projection;

    TaskDownload(UrlProjection projection) {
        this.projection = projection;
    }

    @Override
    public void run() {
        // Because the data is written under a separate name, a half-written download never takes
        // the final name, and UrlProjection treats an existing file as a finished download.
        File part = new File(projection.filepath() + ".part");
        boolean done = false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(projection.url()).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            // On HTTPS, host name checks go through TaskDownloadHostnameVerifier.
            if (c instanceof HttpsURLConnection) ((HttpsURLConnection) c).setHostnameVerifier(new TaskDownloadHostnameVerifier(this));
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                SdkFileIO.copy(in, out);
            }
            // A failed rename also reports failure, even though all the data arrived.
            done = part.renameTo(new File(projection.filepath()));
        } catch (Exception e) {
            AlLog.e(e, "download %s", projection.url());
        }
        projection.finish(done);
    }
}
