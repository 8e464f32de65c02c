/*
 * Hostname check for the DLL download's HTTPS connection that defers entirely to the platform's
 * default verifier, passing host and session through unchanged.
 */
package com.mivaria.operate.dll;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DLLDownloadHostnameVerifier implements HostnameVerifier {

    public final DLLDownload download;

    public DLLDownloadHostnameVerifier(DLLDownload download) {
        this.download = download;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // The default is fetched on every call, so one installed later with
        // setDefaultHostnameVerifier is picked up.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
