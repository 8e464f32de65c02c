/*
 * Connects the chat page to native code. Keyboard show and hide events are pushed to the page,
 * file uploads report back to callbacks the page names, and a companion page can open over the
 * chat, with its dismissal sent back to the page. The web view is kept so that the upload listener
 * can reach it through getWebBridge.
 */
package com.mivaria.operate.im;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.component.web.KeyboardMonitor;
import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.support.AlContext;

/** The chat page's JS object. */
public class ChatJsInterface {

    private final Activity activity;
    private final OperateWebView webView;

    public ChatJsInterface(Activity activity, OperateWebView webView) {
        this.activity = activity;
        this.webView = webView;
        // The monitor is not stored in a field. Its portrait flag comes from the activity's
        // requested orientation. For example, shown=true with height 300 calls
        // window.IM.SDKServer.onKeyboardShown with 300, and shown=false calls onKeyboardHidden.
        new KeyboardMonitor(activity.getWindow(), activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, (shown, height) ->
                webView.invokeJsMethod("window.IM.SDKServer.onKeyboard" + (shown ? "Shown" : "Hidden"), height));
    }

    static OperateWebView getWebBridge(ChatJsInterface chat) {
        return chat.webView;
    }

    @JavascriptInterface
    public void uploadFile(String path, String url, String successCallback, String failCallback) {
        // The upload is started from the bridge thread. The listener sends the server response to
        // successCallback or to failCallback, by name.
        new FileUploader().uploadFile(path, url, new ChatJsInterfaceUploadListener(this, successCallback, failCallback));
    }

    @JavascriptInterface
    public void showCompanion(String content) {
        // The fragment transaction in ImCompanionFragment.show is posted to the main thread.
        // content is used as the companion page's URL.
        AlContext.mainHandler.post(new ChatJsInterfaceCompanionTask(this, activity, content));
    }

    public void onCompanionDismissed() {
        // Reached through the dismiss listener that ChatJsInterfaceCompanionTask installs.
        webView.loadUrl("javascript:window.IM.SDKServer.onCompanionDismissed()");
    }
}
