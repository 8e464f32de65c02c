/*
 * Uploads chat files. uploadFile wraps the path, URL and listener in an UploadTask and hands it to
 * the shared executor, so the call returns at once. The task then swaps in the IM config's upload
 * address and adds client id and login token headers. It turns the server response into an
 * UploadResultRunnable, which reports to the listener.
 */
package com.mivaria.operate.im;

import com.mivaria.operate.component.web.AbsFileUploader;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlLog;

import java.net.HttpURLConnection;

class FileUploader extends AbsFileUploader {

    /**
     * Narrows the base listener to a boolean outcome plus the response text.
     */
    public interface Listener extends AbsFileUploader.Listener {
        void onUploadResult(boolean result, String data);
    }

    public FileUploader() {
    }

    public void uploadFile(String path, String url, AbsFileUploader.Listener listener) {
        AlLog.v("******* prepare upload file: %s, %s", path, url);
        AlContext.executor().execute(new UploadTask(path, url, listener));
    }

    public static class UploadTask extends AbsFileUploader.AbsUploadTask {
        public UploadTask(String path, String url, AbsFileUploader.Listener listener) {
            super(path, url, listener);
            // Chat uploads use the address from the IM config
            this.requestUrl = OperateProvider.getInstance().getConfig().imConfig.uploadUrl;
        }

        @Override
        public void setRequestHeaders(HttpURLConnection connection) {
            connection.setRequestProperty("X-CLient-Id", "YOUR_CLIENT_ID");
            // The token is read from the current login each time headers are set, not when the
            // task is created.
            connection.setRequestProperty("X-Client-Token", OperateProvider.getInstance().getUserProvider().getCurrentLogin().getToken());
        }

        @Override
        protected Runnable resultTask(String response) {
            return new UploadResultRunnable(this, response);
        }
    }

}
