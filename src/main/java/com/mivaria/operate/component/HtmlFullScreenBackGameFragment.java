/*
 * onViewCreated finds the web view and installs a client that records load errors. It then lets a
 * subclass set up through initViews and loads the URL under KEY_URL, so the arguments must hold
 * it. OperateActivity routes back to onBackPressed, which subclasses shape through isBackEnabled
 * and onCloseRequested. onDestroy calls onActivityFinish as a subclass hook.
 */
package com.mivaria.operate.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.support.Res;

/**
 * A full-screen page: the web view loads KEY_URL after initViews(); back may return to the game.
 */
public class HtmlFullScreenBackGameFragment extends Fragment {

    public static final String KEY_URL = "url";

    public OperateWebView webView;
    private boolean loadFailed;

    public int getLayoutId() {
        return Res.layout("thee_ope_support_fragment_html");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = findView(Res.id("thee_native_webview"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this onReceivedError overload is overridden, and loadFailed is never reset
                // once set.
                loadFailed = true;
            }
        });
        // initViews runs before loadUrl, so subclass setup of the web view applies to the first
        // load.
        initViews();
        webView.loadUrl(getArguments().getString(KEY_URL));
    }

    public void initViews() {
    }

    /**
     * Works only once the view exists, since getView is null before onCreateView returns.
     */
    public <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setOrientation(int orientation) {
        getActivity().setRequestedOrientation(orientation);
    }

    public void closePage() {
        getActivity().finish();
    }

    /** True when back was taken here. */
    public boolean onBackPressed() {
        if (isBackEnabled()) onCloseRequested();
        // Returns true even when back is disabled, so the activity then ignores back.
        return true;
    }

    public boolean isBackEnabled() {
        return true;
    }

    /** The user leaves; a page that asks first overrides this. */
    public void onCloseRequested() {
        closePage();
    }

    @Override
    public void onDestroy() {
        onActivityFinish();
        super.onDestroy();
    }

    public void onActivityFinish() {
    }
}
