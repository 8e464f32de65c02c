package com.mivaria.operate.extension.ics;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.component.HtmlFullScreenBackGameFragment;
import com.mivaria.operate.component.VirtualKey;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.im.ChatJsInterface;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlChecker;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.Navigation;

import java.util.Observable;
import java.util.Observer;

/**
 * Full-screen customer-service web page that resizes its container around the soft keyboard and
 * navigation bar, and closes when the page observable notifies it.
 */
public class CustomerServiceFragment extends HtmlFullScreenBackGameFragment implements Observer {

    public View rootView;
    public int lastVisibleHeight;
    /**
     * -1 means not measured yet; onResume resets it so the bar is measured again.
     */
    public int navigationBarHeight = -1;
    public FrameLayout.LayoutParams containerParams;

    public BasicJsInterface jsInterface;

    /**
     * Static entry point so helper classes in this package can close the page.
     */
    public static void close(CustomerServiceFragment fragment) {
        fragment.closePage();
    }

    public static OperateWebView getWebView(CustomerServiceFragment fragment) {
        return fragment.webView;
    }

    public static void finishService(CustomerServiceFragment fragment) {
        fragment.closePage();
    }

    @Override
    public int getLayoutId() {
        return Res.layout("thee_ope_support_fragment_html");
    }

    @Override
    public void initViews() {
        super.initViews();
        // A portrait config locks the orientation to portrait; onDestroy restores the configured
        // orientation.
        if ("port".equals(CustomerProvider.getInstance().getConfig().orientation)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Page scripts call dismiss() to close this page.
        jsInterface = new BasicJsInterface(getActivity(), webView) {
            @JavascriptInterface
            @Override
            public void dismiss() {
                CustomerServiceFragment.close(CustomerServiceFragment.this);
            }
        };

        webView.addJsInterface(jsInterface, "basicNativeApi");
        webView.addJsInterface(new CustomerServiceInterface(), "customerNativeApi");
        webView.addJsInterface(new ChatJsInterface(getActivity(), webView), "chatNativeApi");

        View navigation = findView(Res.id("thee_navigation_bar"));

        if (navigation != null) {
            new Navigation(navigation).backAction(view -> onBackPressed());
        }

        bindLayoutListener();

        // Unregistered in onActivityFinish, so the observable stops notifying this page once the
        // activity ends.
        OperateProvider.pageObservable().register(this);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();

        OperateProvider.pageObservable().unregister(this);
    }

    public void bindLayoutListener() {
        // Without a valid activity, rootView stays null and no layout listener is bound.
        if (!AlChecker.isActivityValid(getActivity())) {
            return;
        }
        rootView = getActivity().findViewById(Res.id("thee_ope_fragment_container"));
        if (rootView != null) {
            // Runs on every layout pass; adjustLayoutForKeyboard does nothing while the visible
            // height is unchanged.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                adjustLayoutForKeyboard();
                applyImmersiveMode();
            });

            // The cast requires the container to sit in a FrameLayout; any other parent throws
            // ClassCastException.
            containerParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        }
    }

    public final int getNavigationBarHeight() {
        // Measured lazily, at most once between resumes.
        if (navigationBarHeight == -1) {
            navigationBarHeight = VirtualKey.getBarHeight(false, getContext());
        }

        return navigationBarHeight;
    }

    public final void adjustLayoutForKeyboard() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // Height of the window area that the keyboard and system bars do not cover.
        int visibleHeight = r.bottom - r.top;

        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = rootView.getRootView().getHeight();
            // E.g. root 2000 and visible 1200 leave 800 hidden, which is above 500, so the
            // container shrinks to 1200.
            int keyboardHeight = rootHeight - visibleHeight;

            // More than a quarter of the screen hidden: treat it as the soft keyboard
            if (keyboardHeight > rootHeight / 4) {
                containerParams.height = rootHeight - keyboardHeight;
            } else if (AlChecker.isActivityValid(getActivity())) {
                // Room is kept for the navigation bar only if its view exists, landscape isn't
                // forced, and BEHIND is used only with a portrait config.
                if (getActivity().findViewById(android.R.id.navigationBarBackground) != null
                        && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        && (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_BEHIND || TheeOperate.getOptions().isPortrait())) {
                    containerParams.height = rootHeight - getNavigationBarHeight();
                } else {
                    containerParams.height = rootHeight;
                }
            }

            rootView.requestLayout();

            // Recorded last, so only a further change in visible height triggers another resize.
            lastVisibleHeight = visibleHeight;
        }
    }

    @Override
    public boolean onBackPressed() {
        AlLog.v("[FAB] #### onBackPressed");
        // A failed load closes the page directly instead of passing back to the page.
        if (isLoadFailed()) {
            closePage();

            return true;
        }

        if (jsInterface != null) {
            // The page gets the first chance through "e_back_pressed"; if it doesn't handle it,
            // the base class handles back.
            return jsInterface.handleEvent("e_back_pressed")
                    || super.onBackPressed();
        }

        return super.onBackPressed();
    }

    /** Leaving asks first: OK ends the service. */
    @Override
    public void onCloseRequested() {
        new AbsDialog(getActivity(), new AbsDialog.Builder()
                .title(Res.string("thee_ope_ics_close_warning_msg"))
                .positiveButton(Res.string("thee_ope_ok"), new CustomerServiceFragmentCloseClickListener(this))
                .negativeButton(Res.string("thee_action_cancel"), new CustomerServiceFragmentDismissListener(this))) {
        }.show();
    }

    private void applyImmersiveMode() {
        TheeOptions options = TheeOperate.getOptions();
        // Immersive mode applies only to non-portrait configs; null options leave the bars alone.
        if (options != null && !options.isPortrait()) {
            ActivityExt.hideVirtualNavigation(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Restores the configured orientation before super runs, which undoes the portrait lock
        // from initViews.
        setOrientation(TheeOperate.getOptions().getOrientation());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        navigationBarHeight = -1;
        if (rootView != null) {
            rootView.requestLayout();
        }

        super.onResume();

        applyImmersiveMode();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification from the page observable closes this page, whatever its argument.
        closePage();
    }

    public class CustomerServiceInterface {

        private CustomerServiceInterface() {
        }

        @JavascriptInterface
        public void browserByIntent(final String url) {
            try {
                final String finalUrl = url.startsWith("http://") || url.startsWith("https://") ? url
                        : "http://" + url;
                final Uri uri = Uri.parse(finalUrl);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Throwable t) {
                AlLog.e(t, "this is a customer exception: %s", t.getMessage());
            }
        }
    }
}
