/*
 * Decides whether an upload succeeded from the server's JSON response and passes that flag,
 * together with the raw response, to the task's listener.
 */
package com.mivaria.operate.component.web;

import org.json.JSONObject;

class UploadResultRunnable implements Runnable {

    public final FileUploader.UploadTask task;
    public final String response;

    public UploadResultRunnable(FileUploader.UploadTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            // optInt returns 0 when "code" is missing, so valid JSON without a code field counts
            // as success. Text that is not valid JSON throws, which leaves success false.
            success = json.optInt("code") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUploader.UploadTask.getListener(task).onUploadResult(success, response);
    }
}
