/*
 * Turns a raw upload response into a success flag and passes both to the upload task's listener.
 */
package com.mivaria.operate.im;

import org.json.JSONObject;

class UploadResultRunnable implements Runnable {
    public final String response;
    public final FileUploader.UploadTask task;

    public UploadResultRunnable(FileUploader.UploadTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // Stays false when parsing fails, because JSONObject throws and the catch only logs.
        // optInt gives 0 for a missing "code", so {"code":0} and {} both count as success,
        // {"code":5} does not, and non-JSON text does not.
        boolean success = false;
        try {
            // The server answers with code 0 on success
            if (new JSONObject(this.response).optInt("code") == 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUploader.UploadTask.getListener(this.task).onUploadResult(success, this.response);
    }
}
