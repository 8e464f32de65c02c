package com.mivaria.operate.dll;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.persist.SdkFileIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches the implementation into a file.
 */
class DLLDownload {

    private final String url;
    private final File file;

    DLLDownload(String url, File file) {
        this.url = url;
        this.file = file;
    }

    boolean fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new DLLDownloadHostnameVerifier(this));
            }
            file.delete();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                SdkFileIO.copy(in, out);
            }
            return true;
        } catch (IOException e) {
            AlLog.e(e, "[DLL] download failed");
            return false;
        }
    }
}
