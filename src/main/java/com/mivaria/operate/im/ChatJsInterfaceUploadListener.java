/*
 * Upload listener that passes an upload outcome to the web page by calling one of two JavaScript
 * callback names through the chat interface's web bridge.
 */
package com.mivaria.operate.im;

class ChatJsInterfaceUploadListener implements FileUploader.Listener {
    public final ChatJsInterface chatJsInterface;
    public final String successCallback;
    public final String failCallback;

    public ChatJsInterfaceUploadListener(ChatJsInterface chatJsInterface, String successCallback, String failCallback) {
        this.chatJsInterface = chatJsInterface;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onUploadResult(boolean success, String result) {
        // The success flag only picks which callback name is invoked. The result string goes to
        // the page unchanged in both branches, so the failure callback also receives the raw
        // response text.
        if (success) {
            ChatJsInterface.getWebBridge(this.chatJsInterface).invokeJsMethod(this.successCallback, result);
        } else {
            ChatJsInterface.getWebBridge(this.chatJsInterface).invokeJsMethod(this.failCallback, result);
        }
    }
}
