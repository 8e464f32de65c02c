/*
 * Exercises the full-screen web pages hosted by OperateActivity: customer service, feedback, and
 * the basic page bridge with its toast, request and media picker. Each test starts the game and
 * asks for a page. It then builds the activity from the intent the game started and takes the
 * fragment in its container. Dialogs are answered by clicking their buttons, looked up by resource
 * name.
 */
package com.mivaria.operate.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mivaria.operate.TestGame;
import com.mivaria.operate.component.HtmlFullScreenBackGameFragment;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.extension.ics.CustomerProvider;
import com.mivaria.operate.extension.ics.CustomerServiceFragment;
import com.mivaria.operate.extension.ics.FeedbackFragment;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.Res;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** Shows the activity the game last asked for; returns its page. */
    private static <T extends Fragment> T page() {
        Intent intent = shadowOf(TestGame.activity).getNextStartedActivity();
        OperateActivity activity = Robolectric.buildActivity(OperateActivity.class, intent).setup().get();
        return (T) activity.getSupportFragmentManager().findFragmentById(Res.id("thee_ope_fragment_container"));
    }

    private static ShadowWebView web(HtmlFullScreenBackGameFragment page) {
        return shadowOf(page.webView);
    }

    private static void click(String button) {
        ShadowDialog.getLatestDialog().findViewById(Res.id(button)).performClick();
    }

    @Test
    public void customerServiceTakesBackThenAsksAndEnds() throws Exception {
        TestGame.start();
        CustomerProvider.getInstance().open(TestGame.activity);
        CustomerServiceFragment page = page();
        Activity host = page.getActivity();
        assertEquals(TestGame.backend.url() + "/customer", web(page).getLastLoadedUrl());
        // 1 is ActivityInfo's portrait orientation constant.
        assertEquals(1, host.getRequestedOrientation());

        // While the page listens for e_back_pressed, back is handed to its callback. An empty
        // callback stops that, and back then asks for confirmation. Cancel keeps the activity,
        // while confirm tells the page closeByWindow and finishes.
        page.jsInterface.listenEvent("e_back_pressed", "onBack");
        host.onBackPressed();
        assertEquals("onBack(\"e_back_pressed\")", web(page).getLastEvaluatedJavascript());
        page.jsInterface.listenEvent("e_back_pressed", "");
        host.onBackPressed();
        click("thee_ope_dialog_negative");
        assertFalse(host.isFinishing());
        host.onBackPressed();
        click("thee_ope_dialog_positive");
        assertEquals("javascript:window.IM.SDKServer.closeByWindow()", web(page).getLastLoadedUrl());
        assertTrue(host.isFinishing());

        CustomerProvider.getInstance().open(TestGame.activity);
        page = page();
        // A notice on the page observable closes the open customer page.
        OperateProvider.pageObservable().notice(null);
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void backAfterFailedLoadCloses() throws Exception {
        TestGame.start();
        CustomerProvider.getInstance().open(TestGame.activity);
        CustomerServiceFragment page = page();
        // After a failed load, a single back press is enough to finish the activity.
        web(page).getWebViewClient().onReceivedError(page.webView, -2, "offline", "");
        page.getActivity().onBackPressed();
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void feedbackPageSetsTitleAndReloads() throws Exception {
        TestGame.start();
        FeedbackFragment.show(TestGame.activity, "Help", "http://fb/", "");
        FeedbackFragment page = page();
        TextView title = page.getView().findViewById(Res.id("thee_navigation_title"));
        assertEquals("Help", title.getText().toString());
        FeedbackFragment.FeedbackJsInterface js = (FeedbackFragment.FeedbackJsInterface) web(page).getJavascriptInterface("feedbackNativeApi");
        // setTitle updates the navigation title, and refresh reloads the original address even
        // after the view has moved to about:blank.
        js.setTitle("Report");
        page.webView.loadUrl("about:blank");
        js.refresh();
        TestGame.waitFor(() -> "http://fb/".equals(web(page).getLastLoadedUrl()));
        assertEquals("Report", title.getText().toString());
    }

    @Test
    public void pageServicesAnswerThePage() throws Exception {
        TestGame.start();
        // A bare web view with a bridge is enough here; replies arrive as evaluated JavaScript
        // that calls the named callbacks.
        OperateWebView view = new OperateWebView(TestGame.activity);
        ShadowWebView web = shadowOf(view);
        BasicJsInterface js = new BasicJsInterface(TestGame.activity, view);
        js.toast("hello");
        TestGame.waitFor(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));

        // A known path answers ok with code 0, an unknown path calls fail with 404, and a down
        // backend calls fail with -1.
        js.request("/check", "{}", "ok", "fail");
        TestGame.waitFor(() -> web.getLastEvaluatedJavascript() != null);
        assertTrue(web.getLastEvaluatedJavascript().startsWith("ok({\"code\":0"));
        js.request("/nothing", "{}", "ok", "fail");
        TestGame.waitFor(() -> web.getLastEvaluatedJavascript().startsWith("fail({\"code\":404"));
        TestGame.backend.down = true;
        js.request("/check", "{}", "ok", "fail");
        TestGame.waitFor(() -> web.getLastEvaluatedJavascript().startsWith("fail({\"code\":-1"));

        // The chooser hands back this one-byte file, so the byte 7 can be read back from the path
        // given to the page.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{7});
        js.chooseMedia(1, "chosen");
        TestGame.waitFor(() -> shadowOf(TestGame.activity).peekNextStartedActivity() != null);
        // The picker runs in its own OperateActivity, and the result is fed to the request that
        // activity started.
        Activity chooser = page().getActivity();
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String call = web.getLastEvaluatedJavascript().replace("chosen(", "");
        // The callback argument is a JSON string holding a JSON array of paths. It is therefore
        // parsed twice: first to the string, then to the array.
        String path = new JSONArray((String) new JSONTokener(call).nextValue()).getString(0);
        assertEquals(7, Files.readAllBytes(new File(path).toPath())[0]);
        assertTrue(chooser.isFinishing());
    }
}
