/*
 * Drives the in-game user center, its page bridge and the floating ball against a stub backend.
 * Each test starts logged in as demo. Helpers open the center through the userCenter protocol
 * action, fetch the page's fabNativeApi bridge, read the last evaluated JavaScript and render the
 * ball as text. The tests cover network and push forwarding, the error view, logout, account
 * switching, the backend-driven red dot and coupons that lead into the center.
 */
package com.mivaria.operate.extension.index;

import static com.mivaria.operate.TestGame.backend;
import static com.mivaria.operate.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaria.operate.TestGame;
import com.mivaria.operate.account.AccountsSelectorDialog;
import com.mivaria.operate.account.dialog.LoginPresenter;
import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.coupon.NewCoupon;
import com.mivaria.operate.im.port.api.PushResult;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.stub.ImEngine;
import com.mivaria.operate.stub.LoginRoutes;
import com.mivaria.operate.stub.UserCenterRoutes;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void start() throws Exception {
        TestGame.start();
        OperateProvider.getInstance().getUserProvider().reset();
        LoginPresenter.getInstance().setCallback(r -> { });
        LoginPresenter.getInstance().login("demo", "demo123", null);
        waitFor(() -> !user().isEmpty());
    }

    private static String user() {
        return OperateProvider.getInstance().getUserProvider().getUserInfo().getAccount();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Requiring both the type and the showing state avoids returning a dialog that is still
        // opening or was left by an earlier step.
        waitFor(() -> type.isInstance(getLatestDialog()) && getLatestDialog().isShowing());
        return type.cast(getLatestDialog());
    }

    private static UserCenterDialog open() throws Exception {
        OperateActionImpl.ProtocolSupportModel m = new OperateActionImpl.ProtocolSupportModel();
        m.parse(new JSONObject("{type:userCenter,params:{url:u}}"));
        OperateActionImpl.performAction(TestGame.activity, m);
        return shown(UserCenterDialog.class);
    }

    private static UserCenterJsInterface js(UserCenterDialog d) {
        return (UserCenterJsInterface) shadowOf(d.webView).getJavascriptInterface("fabNativeApi");
    }

    private static String lastJs(UserCenterDialog d) {
        idleMainLooper();
        return shadowOf(d.webView).getLastEvaluatedJavascript();
    }

    private static TextView ball() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(TestGame.activity.getWindowManager())).getViews();
        // The ball is taken as the last TextView added to the activity's window; reduce keeps the
        // final one, and get fails if there is none.
        return (TextView) views.stream().filter(TextView.class::isInstance).reduce((x, y) -> y).get();
    }

    private static String dot() {
        // The ball is rendered as its text, then a star if a right-hand drawable is set, then its
        // visibility. For example, Gifts*0 is a visible ball with the dot, and GONE reads as 8.
        return ball().getText() + (ball().getCompoundDrawables()[2] != null ? "*" : "") + ball().getVisibility();
    }

    @Test
    public void actionOpensUserCenterThatHearsNetworkAndPushesAndLogsOutAfterAsking() throws Exception {
        UserCenterDialog d = open();
        // u8 is the loaded URL u followed by View.GONE, so the ball is hidden while the center is
        // open.
        assertEquals("u8", shadowOf(d.webView).getLastLoadedUrl() + ball().getVisibility());
        // In the first pass the page has not finished loading, so neither the connectivity
        // broadcast nor the push reaches it. After onPageFinished, the second pass sees the
        // networkChange and onMessage calls.
        for (String js : new String[]{null, "fabJsApi.networkChange(\"connected\")"}) {
            TestGame.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals(js, lastJs(d));
            ImEngine.deliver(List.of(new PushResult("hi")));
            assertEquals(js == null ? null : "fabJsApi.onMessage(\"hi\")", lastJs(d));
            shadowOf(d.webView).getWebViewClient().onPageFinished(d.webView, "");
        }
        shadowOf(d.webView).getWebViewClient().onReceivedError(d.webView, -2, "", "");
        ConnectivityManager cm = TestGame.activity.getSystemService(ConnectivityManager.class);
        String seen = "";
        // With no network, the retry click keeps the error view and leaves loading and page gone
        // (088). With a network, it hides the error and shows both (800).
        for (NetworkInfo network : new NetworkInfo[]{null, cm.getActiveNetworkInfo()}) {
            shadowOf(cm).setActiveNetworkInfo(network);
            d.errorView.performClick();
            seen += d.errorView.getVisibility() + "" + d.loadingView.getVisibility() + d.webView.getVisibility();
        }
        assertEquals("088800", seen);
        js(d).hideLoading();
        js(d).logout();
        shown(ConfirmDialog.class).findViewById(Res.id("thee_ope_dialog_positive")).performClick();
        // After logout is confirmed, the dialog is closed, the account is cleared, the ball is
        // visible again (0) and loading is gone (8).
        assertEquals("false08", d.isShowing() + user() + ball().getVisibility() + d.loadingView.getVisibility());
        js(d).setState("hide");
        idleMainLooper();
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void switchListsAccountsAndSwitches() throws Exception {
        LoginRoutes.addAccount("demo2", "x");
        UserCenterDialog d = open();
        // Both passes pick entry 1 of two accounts, and the page is refreshed with the account
        // held before the pick. Even so, only one /account/switch request is made over both picks.
        for (String before : new String[]{"demo", "demo2"}) {
            js(d).switchAccount("demo2");
            ListView list = shown(AccountsSelectorDialog.class).findViewById(Res.id("thee_ope_account_selector_list"));
            assertEquals(2, list.getCount());
            list.performItemClick(null, 1, 0);
            waitFor(() -> ("fabJsApi.refreshUserInfo(\"" + before + "\")").equals(lastJs(d)) && user().equals("demo2"));
        }
        assertEquals(1, backend.paths.stream().filter("/account/switch"::equals).count());
    }

    @Test
    public void ballShowsRedDotOfBackendUntilDisabled() throws Exception {
        waitFor(() -> "Gifts*0".equals(dot()));
        ball().performClick();
        assertEquals("Gifts8", dot());
        shown(UserCenterDialog.class).cancel();
        // Each row adds red-dot fields and names the expected text and dot. With probability 50, a
        // virtualContent of V shows V, and without it the content A shows. contentId '1' or
        // enabled:false leave Gifts with no dot.
        String[][] rows = {{"contentId:'2',probability:50,virtualContent:V", "V*"}, {"contentId:'2',probability:50", "A*"},
                {"contentId:'1'", "Gifts"}, {"enabled:false", "Gifts"}};
        for (String[] row : rows) {
            UserCenterRoutes.redDot = new JSONObject("{enabled:true,content:A,randomValue:10," + row[0] + "}");
            // Each row advances the looper by 300000 ms, and the wait also needs 300 ms of real
            // time. This way a text that already matched on the previous row cannot end the wait
            // early.
            idleMainLooper(300000);
            long t = System.currentTimeMillis();
            waitFor(() -> (row[1] + 0).equals(dot()) && System.currentTimeMillis() > t + 300);
        }
        // Once the dot is disabled, ten further minutes of looper time add no backend requests.
        int asked = backend.paths.size();
        idleMainLooper(600000);
        assertEquals(asked, backend.paths.size());
        View ball = ball();
        TestGame.controller.destroy();
        assertEquals(false, ball.isAttachedToWindow());
    }

    @Test
    public void couponsReportedOpenUserCenter() throws Exception {
        // Each served coupon is reported with a show event, and the coupon dialog's positive
        // button opens the center on /uc/coupons.
        UserCenterRoutes.coupons.put("demo", new JSONArray("[{id:c1},{id:c2}]"));
        NewCoupon.show();
        AlertDialog coupons = shown(NewCoupon.NewCouponDialog.class);
        waitFor(() -> backend.hasEvent("coupon_show_c1") && backend.hasEvent("coupon_show_c2"));
        coupons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(backend.url() + "/uc/coupons", shadowOf(shown(UserCenterDialog.class).webView).getLastLoadedUrl());
    }
}
