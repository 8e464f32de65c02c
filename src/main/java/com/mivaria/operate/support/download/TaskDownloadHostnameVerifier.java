/*
 * A host name verifier for download connections that hands each check to the platform's default
 * verifier, which is captured when the class loads. It also keeps a reference to the download it
 * was made for.
 */
package com.mivaria.operate.support.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TaskDownloadHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier platformVerifier =
            HttpsURLConnection.getDefaultHostnameVerifier();

    public final TaskDownload download;

    public TaskDownloadHostnameVerifier(TaskDownload taskDownload) {
        download = taskDownload;
    }

    @Override
    public boolean verify(String domain, SSLSession sslSession) {
        return platformVerifier.verify(domain, sslSession);
    }
}
