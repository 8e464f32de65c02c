/*
 * Run as a Runnable, an AbsUploadTask streams the file as the request body to requestUrl and reads
 * the reply. It then posts the subclass's resultTask for that reply to the main handler.
 * Subclasses add headers through setRequestHeaders, and getListener lets their result Runnable
 * reach the listener.
 */
package com.mivaria.operate.component.web;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.persist.SdkFileIO;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbsFileUploader {

    public interface Listener {
        void onUploadResult(boolean success, String data);
    }

    public abstract static class AbsUploadTask implements Runnable {

        private final String file;
        private final Listener listener;
        /**
         * Public and not final, so it can be changed before run.
         */
        public String requestUrl;

        public AbsUploadTask(String file, String url, Listener listener) {
            this.file = file;
            this.listener = listener;
            requestUrl = url;
        }

        public static Listener getListener(AbsUploadTask task) {
            return task.listener;
        }

        public void setRequestHeaders(HttpURLConnection connection) {
        }

        protected abstract Runnable resultTask(String response);

        @Override
        public void run() {
            String response;
            try (InputStream in = new FileInputStream(file)) {
                HttpURLConnection c = (HttpURLConnection) new URL(requestUrl).openConnection();
                c.setDoOutput(true);
                setRequestHeaders(c);
                try (OutputStream out = c.getOutputStream()) {
                    SdkFileIO.copy(in, out);
                }
                // Reading the input stream sends the request and waits for the reply.
                response = NetworkContext.read(c.getInputStream());
            } catch (Exception e) {
                // Any failure, including a missing file, becomes the exception's text, so
                // resultTask always gets a string.
                response = String.valueOf(e);
            }
            AlContext.mainHandler.post(resultTask(response));
        }
    }
}
