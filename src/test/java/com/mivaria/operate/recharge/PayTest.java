/*
 * Drives the pay dialog's page bridge against a stub backend and billing channel. open() starts
 * the game and shows the dialog for a base order. pay() sends the order with extra fields and
 * returns the next JavaScript the page receives. resume() pauses and resumes the game to run the
 * payment inquiry and returns its answer. Tests cover a normal payment, polling until billing
 * settles, refusal messages, a second dialog breaking the inquiry, and the retain dialog.
 */
package com.mivaria.operate.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivaria.operate.TestGame;
import com.mivaria.operate.recharge.order.OrderCaptcha;
import com.mivaria.operate.stub.Billing;
import com.mivaria.operate.stub.PayRoutes;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The closing brace is left off so each call can append fields such as channel and couponId
     * before closing it.
     */
    static final String ORDER = "{\"orderId\":\"o1\",\"amount\":600";
    PayDialog dialog;
    ShadowWebView page;
    PayDialog.PayNativeApi api;

    void open() throws Exception {
        TestGame.start();
        // The captcha verdict is reset to 0, under which payments pass verification; one test sets
        // 1 to get the refusal.
        OrderCaptcha.verdict = 0;
        dialog = PayDialog.open(TestGame.activity, ORDER + "}");
        page = shadowOf((WebView) dialog.findViewById(Res.id("thee_native_webview")));
        api = (PayDialog.PayNativeApi) page.getJavascriptInterface("payNativeApi");
    }

    String pay(String more) {
        String before = page.getLastEvaluatedJavascript();
        api.pay(ORDER + more, "onPay", "onInquiry");
        // The previous value is compared by reference, so a newly evaluated string ends the wait
        // even when its text equals the last one.
        TestGame.waitFor(() -> before != page.getLastEvaluatedJavascript());
        return page.getLastEvaluatedJavascript();
    }

    /** The game comes back from the channel; the inquiry's answer reaches the page. */
    String resume() {
        TestGame.controller.pause().resume();
        // Resuming shows a progress dialog while the inquiry runs, and that dialog must be gone
        // once the answer reaches the page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestGame.waitFor(() -> {
            // Advancing the main looper 10 ms per poll lets delayed inquiry steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return page.getLastEvaluatedJavascript().startsWith("onInquiry");
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void pageOrderGoesThroughTheChannelAndTheInquiry() throws Exception {
        open();
        assertTrue(page.getLastLoadedUrl().startsWith(TestGame.backend.url() + "/pay/page?order="));
        assertEquals("onPay({\"code\":0,\"success\":true,\"message\":\"ok\"})", pay(",\"channel\":\"billing\"}"));
        assertEquals("onInquiry({\"code\":2,\"success\":true,\"message\":\"Payment is being processed\"})", resume());
    }

    @Test
    public void inquiryAsksUntilThePaymentIsReported() throws Exception {
        open();
        pay(",\"channel\":\"billing\"}");
        TestGame.controller.pause().resume();
        TestGame.waitFor(() -> TestGame.backend.paths.contains("/pay/inquiry"));
        Billing.settle();
        assertEquals("onInquiry({\"code\":0,\"success\":true,\"message\":\"Payment succeeded\"})", resume());
        // Status 0 is the dialog's recorded outcome once billing has settled.
        assertEquals(0, PayDialog.payStatus(dialog));
    }

    @Test
    public void eachRefusalHasItsMessage() throws Exception {
        open();
        assertTrue(pay(",\"channel\":\"x\"}").contains("onInquiry({\"code\":3,\"success\":false,\"message\":\"This payment channel"));
        assertTrue(pay("").contains("The order is incomplete"));
        assertTrue(pay(",\"channel\":\"billing\",\"couponId\":\"c0\"}").contains("onPay({\"code\":3,\"success\":false,\"message\":\"The coupon can't"));
        OrderCaptcha.verdict = 1;
        assertTrue(pay(",\"channel\":\"billing\"}").contains("Verification was not passed"));
        OrderCaptcha.verdict = 0;
        // A coupon worth 600 matches the order amount of 600, and the reply is a success with its
        // own code.
        PayRoutes.coupons.put("c6", 600);
        assertTrue(pay(",\"channel\":\"billing\",\"couponId\":\"c6\"}").startsWith("onPay({\"code\":-3088,\"success\":true"));
        // This call answers with a toast rather than a page callback, so the looper is idled
        // directly instead of waiting in pay().
        api.pay(ORDER + "}", "onPay", "onInquiry");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A payment is already under way", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherStartBreaksTheContextOfTheInquiry() throws Exception {
        open();
        pay(",\"channel\":\"billing\"}");
        // Opening a new dialog during the payment makes the pending inquiry fail with the generic
        // retry message.
        PayDialog.open(TestGame.activity, "{}");
        assertEquals("onInquiry({\"code\":3,\"success\":false,\"message\":\"Something went wrong, please try again\"})", resume());
    }

    @Test
    public void retainPageShowsOnlyBeforeAResultAndLeaves() throws Exception {
        open();
        // Neither empty content nor status 2 opens a retain dialog. With status -1 it opens, and
        // its leave call closes it together with the pay dialog.
        api.showRetainDialog("");
        PayDialog.setPayStatus(dialog, 2);
        api.showRetainDialog("<p>Stay</p>");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PayDialog.retainDialog(dialog));
        PayDialog.setPayStatus(dialog, -1);
        api.showRetainDialog("<p>Stay</p>");
        shadowOf(Looper.getMainLooper()).idle();
        PayDialog.PayRetainDialog retain = PayDialog.retainDialog(dialog);
        assertTrue(retain.isShowing());
        ViewGroup content = retain.findViewById(android.R.id.content);
        ((PayDialog.PayRetainNativeApi) shadowOf((WebView) content.getChildAt(0)).getJavascriptInterface("payRetainNativeApi")).leave();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retain.isShowing());
        assertFalse(dialog.isShowing());
    }
}
