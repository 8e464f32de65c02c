package com.mivaria.operate.support.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TaskDownload$1 implements HostnameVerifier {

    private static final HostnameVerifier platformVerifier =
            HttpsURLConnection.getDefaultHostnameVerifier();

    public final TaskDownload val$download;

    public TaskDownload$1(TaskDownload taskDownload) {
        val$download = taskDownload;
    }

    @Override
    public boolean verify(String domain, SSLSession sslSession) {
        return platformVerifier.verify(domain, sslSession);
    }
}
