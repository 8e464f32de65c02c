package com.mivaria.operate.component.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The web view that the library's pages run in.
 */
public class OperateWebView extends WebView {

    public OperateWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public OperateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Calls the page function with the argument as JSON text: a string quoted, anything else as
     * its JSON form.
     */
    public void invokeJsMethod(String function, Object arg) {
        String json = arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg);
        evaluateJavascript(function + "(" + json + ")", null);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object jsInterface, String name) {
        addJavascriptInterface(jsInterface, name);
    }

    public void reloadUrl(String url) {
        loadUrl(url);
    }
}
