/*
 * Bridges a network result to page JavaScript. On success, the response JSON goes to the success
 * callback. On failure, the response JSON goes to the failure callback when a response exists, and
 * otherwise the AlResult object itself is passed.
 */
package com.mivaria.operate.component.web;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.Response;

class ResponseCallback implements AlListener<Response> {

    public final BasicJsInterface jsInterface;
    public final String successCallback;
    public final String failureCallback;

    public ResponseCallback(BasicJsInterface jsInterface, String successCallback, String failureCallback) {
        this.jsInterface = jsInterface;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void onFinished(AlResult<Response> result) {
        if (result.success()) {
            jsInterface.webView.invokeJsMethod(successCallback, result.data().json());
        } else {
            // A failure can arrive without any response data, so the result object is sent instead
            // to keep the failure callback from being skipped.
            jsInterface.webView.invokeJsMethod(failureCallback, result.data() != null ? result.data().json() : result);
        }
    }
}
