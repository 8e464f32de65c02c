package com.mivaria.operate.component.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services every page gets; results go to the page functions it names.
 */
public class BasicJsInterface {

    public final Activity activity;
    public final OperateWebView webView;
    private final Map<String, String> events = new ConcurrentHashMap<>();

    public BasicJsInterface(Activity activity, OperateWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void toast(String message) {
        AlContext.mainHandler.post(new ToastRunnable(this, message));
    }

    @JavascriptInterface
    public void openCustomerService() {
        AlContext.mainHandler.post(new CustomerServiceRunnable(this));
    }

    @JavascriptInterface
    public void logout(String message) {
        AlContext.mainHandler.post(new AccountToastRunnable(this, message));
    }

    /** To the path on the config's upload host. */
    @JavascriptInterface
    public void upload(String file, String path, String clientId, String secret, String successCallback, String failureCallback) {
        new FileUploader().upload(file, path, clientId, secret, new UploadCallback(this, successCallback, failureCallback));
    }

    /** The callback gets the paths of up to maxNum chosen files, as a JSON array. */
    @JavascriptInterface
    public void chooseMedia(int maxNum, String callback) {
        AlContext.mainHandler.post(new MediaChooserLauncher(this, maxNum, callback));
    }

    /** Posts the JSON body to the backend's path; the answer goes to either callback. */
    @JavascriptInterface
    public void request(String path, String body, String successCallback, String failureCallback) throws JSONException {
        NetworkContext.post(path, new JSONObject(body), new ResponseCallback(this, successCallback, failureCallback));
    }

    /** The page asks to be closed; its host says how. */
    @JavascriptInterface
    public void dismiss() {
    }

    /** The page takes the event with its function; an empty name gives it back. */
    @JavascriptInterface
    public void listenEvent(String name, String callback) {
        events.put(name, callback);
    }

    /** False when the page doesn't take the event. */
    public boolean handleEvent(String name) {
        String callback = events.get(name);
        if (TextUtils.isEmpty(callback)) return false;
        webView.invokeJsMethod(callback, name);
        return true;
    }
}
