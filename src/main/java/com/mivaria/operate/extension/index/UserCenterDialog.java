/*
 * Builds its views in code: a web view filling the root, a hidden retry text, a header with a
 * cancel text, and a progress bar. onStart records the dialog in UserCenterNewHandler for its
 * owner activity, then registers the display listener, the network receiver and the ImEngine
 * message listener; onStop removes those three registrations. messageHandler stays null until the
 * page first finishes loading. Callers of getMessageHandler must therefore allow for null. The
 * static accessors let the package's listener and task classes reach the views, URL and handler.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.stub.ImEngine;
import com.mivaria.operate.support.Res;

/**
 * The user center's page. While it shows, display changes, the network state and pushed messages
 * reach it; the last two go on to the page once it has loaded.
 */
public class UserCenterDialog extends Dialog {

    /**
     * Set only in onPageFinished, where it forwards each message to the page's fabJsApi.onMessage.
     */
    interface MessageHandler {
        void onMessage(String content);
    }

    private final String url;
    /**
     * These three listeners are created with the dialog and hold it. Each is registered in onStart
     * and released in onStop.
     */
    private final UserCenterDialogDisplayListener displayListener = new UserCenterDialogDisplayListener(this);
    private final NetworkChange netChange = new NetworkChange(new UserCenterDialogNetStateObserver(this));
    private final UserCenterDialogMessageListener messageListener = new UserCenterDialogMessageListener(this);
    /**
     * Package-visible so that UserCenterNewHandler.setLoadingVisibility can reach loadingView.
     * pageView is null until the first onPageFinished.
     */
    OperateWebView webView;
    View loadingView, errorView, headerLayout, headerView, pageView;
    MessageHandler messageHandler;

    public UserCenterDialog(Activity activity, String url) {
        super(activity);
        // Needed so that getOwnerActivity works for UserCenterNewHandler.put in onStart and for
        // UserCenterJsInterface.getActivity.
        setOwnerActivity(activity);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        RelativeLayout root = new RelativeLayout(c);
        // The web view goes in first. In a RelativeLayout, later children draw on top, so the
        // retry text, the header and the progress bar all sit above it.
        root.addView(webView = new OperateWebView(c), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView retry = new TextView(c);
        retry.setText(Res.string("thee_ope_uc_retry"));
        retry.setOnClickListener(new UserCenterDialogRetryClickListener(this, retry));
        // Stays hidden until onReceivedError shows it in place of the web view.
        retry.setVisibility(View.GONE);
        root.addView(errorView = retry);
        RelativeLayout header = new RelativeLayout(c);
        TextView close = new TextView(c);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> cancel());
        header.addView(headerView = close);
        root.addView(headerLayout = header);
        // Added last, so the progress bar is topmost until something hides it through
        // setLoadingVisibility.
        root.addView(loadingView = new ProgressBar(c));
        setContentView(root);
        // Posted so that the task runs after the header has been attached and laid out. It is
        // applied only when the options ask for portrait.
        if (TheeOperate.getOptions().isPortrait()) header.post(new UserCenterDialogFullWidthTask(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageView = view;
                // onPageFinished can fire again on reloads. Each time it installs an equal
                // handler, so messages that arrive before the first finish find a null handler.
                messageHandler = message -> webView.invokeJsMethod("fabJsApi.onMessage", message);
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                // A load error swaps the loading indicator and the web view for the retry text.
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        // Added before loadUrl, so the first page load already sees fabNativeApi.
        webView.addJsInterface(new UserCenterJsInterface(this), "fabNativeApi");
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the map entry for the owner activity always points at this
        // dialog.
        UserCenterNewHandler.put(getOwnerActivity(), this);
        UserCenterNewHandler.adjustWindow(getWindow());
        // A null handler makes the display callbacks run on the looper of the calling thread, here
        // the main thread.
        getContext().getSystemService(DisplayManager.class).registerDisplayListener(displayListener, null);
        getContext().registerReceiver(netChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ImEngine.register(messageListener);
    }

    @Override
    protected void onStop() {
        getContext().getSystemService(DisplayManager.class).unregisterDisplayListener(displayListener);
        // Every start registers the receiver again, so this unregister stays balanced.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        getContext().unregisterReceiver(netChange);
        ImEngine.unregister(messageListener);
        super.onStop();
    }

    /**
     * getContentLayout, getWebView and getJsBridge all return the same web view.
     */
    static View getContentLayout(UserCenterDialog dialog) {
        return dialog.webView;
    }

    static View getErrorLayout(UserCenterDialog dialog) {
        return dialog.errorView;
    }

    static OperateWebView getWebView(UserCenterDialog dialog) {
        return dialog.webView;
    }

    static String getUrl(UserCenterDialog dialog) {
        return dialog.url;
    }

    /**
     * Null until the page has finished loading once.
     */
    static View getPageView(UserCenterDialog dialog) {
        return dialog.pageView;
    }

    static OperateWebView getJsBridge(UserCenterDialog dialog) {
        return dialog.webView;
    }

    static View getHeaderLayout(UserCenterDialog dialog) {
        return dialog.headerLayout;
    }

    static View getHeaderView(UserCenterDialog dialog) {
        return dialog.headerView;
    }

    static MessageHandler getMessageHandler(UserCenterDialog dialog) {
        return dialog.messageHandler;
    }
}
