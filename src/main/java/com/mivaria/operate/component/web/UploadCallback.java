/*
 * Forwards an upload outcome to page JavaScript. The success flag only chooses which callback name
 * to invoke, and the raw response string is passed unchanged either way.
 */
package com.mivaria.operate.component.web;

class UploadCallback implements FileUploader.Listener {

    public final BasicJsInterface jsInterface;
    public final String successCallback;
    public final String failureCallback;

    public UploadCallback(BasicJsInterface jsInterface, String successCallback, String failureCallback) {
        this.jsInterface = jsInterface;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void onUploadResult(boolean success, String data) {
        if (success) {
            jsInterface.webView.invokeJsMethod(successCallback, data);
        } else {
            jsInterface.webView.invokeJsMethod(failureCallback, data);
        }
    }
}
