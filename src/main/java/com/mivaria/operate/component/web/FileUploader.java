/*
 * Starts file uploads on the shared AlContext executor. Each UploadTask builds its target from the
 * configured upload host and signs its request with a client id and an MD5-based token. The
 * server's response is wrapped in an UploadResultRunnable, which decides success and reports it to
 * the listener.
 */
package com.mivaria.operate.component.web;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.security.Sign;

import java.net.HttpURLConnection;

public class FileUploader extends AbsFileUploader {

    public void upload(String file, String url, String clientId, String secret, AbsFileUploader.Listener listener) {
        // The secret is masked in the log; only the client id, file and url are printed.
        AlLog.v("******* prepare upload file: %s, %s, %s, %s", clientId, "***", file, url);
        AlContext.executor().execute(new UploadTask(file, url, clientId, secret, listener));
    }

    /**
     * Adds onUploadResult on top of the base listener, which is the method UploadResultRunnable
     * calls with the outcome.
     */
    public interface Listener extends AbsFileUploader.Listener {
        void onUploadResult(boolean success, String data);
    }

    public static class UploadTask extends AbsUploadTask {

        public final String clientId;
        public final String secret;

        public UploadTask(String file, String url, String clientId, String secret, AbsFileUploader.Listener listener) {
            super(file, url, listener);
            this.clientId = clientId;
            this.secret = secret;
            // The url is appended directly to the host string, so any separator between them has
            // to come from one of the two values.
            requestUrl = OperateProvider.getInstance().getConfig().uploadConfig.host + url;
        }

        @Override
        public void setRequestHeaders(HttpURLConnection connection) {
            // The uid is read from the current login each time headers are set, so the token
            // matches whoever is signed in when the request is sent.
            String uid = OperateProvider.getInstance().getUserProvider().getCurrentLogin().getUid();
            // Token format: clientId|md5(clientId + uid + secret)|uid
            String token = String.format("%s|%s|%s", clientId, Sign.md5(clientId + uid + secret), uid);
            AlLog.v("[FAB] upload file, uid: %s, client: %s, token: %s", uid, clientId, "***");
            connection.setRequestProperty("X-Client-Id", clientId);
            connection.setRequestProperty("X-Client-Token", token);
        }

        @Override
        protected Runnable resultTask(String response) {
            // The response is wrapped in a Runnable rather than parsed here; UploadResultRunnable
            // does the parsing.
            return new UploadResultRunnable(this, response);
        }
    }
}
