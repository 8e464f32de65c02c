/*
 * Opens the feedback page in OperateActivity, passing title, URL and orientation as fragment
 * arguments, which initViews reads back to set the orientation and the navigation title. The page
 * gets FeedbackJsInterface as feedbackNativeApi. Its calls arrive on the WebView's bridge thread
 * and are posted to the main handler as tasks, which reach the fragment through the static
 * getNavigation and reload helpers.
 */
package com.mivaria.operate.extension.ics;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.component.HtmlFullScreenBackGameFragment;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsActivity;
import com.mivaria.operate.support.app.Navigation;

/**
 * The feedback page under its title; the page may set the title and reload.
 */
public class FeedbackFragment extends HtmlFullScreenBackGameFragment {

    private Navigation navigation;

    /** Orientation "port" shows the page in portrait. */
    public static void show(Activity activity, String title, String url, String orientation) {
        AbsActivity.launcher(activity, OperateActivity.class).fragment(FeedbackFragment.class)
                .arg("title", title).arg(KEY_URL, url).arg("orientation", orientation).start();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Only the exact string "port" changes the orientation. Null, a missing argument or any
        // other value leaves it as it was, and calling equals on the literal keeps a null argument
        // from throwing.
        if ("port".equals(getArguments().getString("orientation"))) setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The navigation field is set only here, so getNavigation returns null until initViews has
        // run.
        navigation = new Navigation(findView(Res.id("thee_navigation_bar")))
                .backAction(view -> onBackPressed()).title(getArguments().getString("title"));
        webView.addJsInterface(new FeedbackJsInterface(), "feedbackNativeApi");
    }

    static Navigation getNavigation(FeedbackFragment fragment) {
        return fragment.navigation;
    }

    static void reload(FeedbackFragment fragment) {
        // Reloads the URL given at launch, not whatever page the web view has since navigated to.
        fragment.webView.reloadUrl(fragment.getArguments().getString(KEY_URL));
    }

    public class FeedbackJsInterface {

        public final FeedbackFragment feedbackFragment = FeedbackFragment.this;

        @JavascriptInterface
        public void setTitle(String title) {
            // JavaScript bridge calls run off the main thread, so the title change is posted to
            // the main handler, where views may be touched.
            AlContext.mainHandler.post(new FeedbackJsInterfaceTitleTask(this, title));
        }

        @JavascriptInterface
        public void refresh() {
            AlContext.mainHandler.post(new FeedbackJsInterfaceRefreshTask(this));
        }
    }
}
