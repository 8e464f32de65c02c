/*
 * Runs the library end to end under Robolectric against a local Backend. It starts the library and
 * waits for the start result, then opens the login and clicks the agreement dialog's positive
 * button. It fills the login form, submits it and waits for the login callback before stopping the
 * backend. Each wait goes through idleUntil, which runs queued main-looper work so that callbacks
 * posted to the main thread get delivered.
 */
package com.mivaria.operate.example;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.mivaria.operate.R;
import com.mivaria.operate.account.Login;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * A game that embeds the library, run under Robolectric (the Android host here) against the
 * backend stand-in: it starts the library, logs the player in (who accepts the agreement and types
 * the demo account) and prints what comes back. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Backend backend = new Backend();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // An array so the lambdas can write to it: index 0 is set by the start callback, index 1
        // by the login callback.
        boolean[] done = {false, false};
        TheeOperate.init(game, new TheeOptions().appId("example").backend(backend.url()), result -> {
            System.out.println("start: " + result);
            done[0] = true;
        });
        idleUntil(() -> done[0]);
        Login.getInstance().startLogin(game, (ok, code, msg, user) -> {
            System.out.println("login: " + ok + " " + code + " " + msg + " " + user.getAccount() + " " + user.getToken());
            done[1] = true;
        });
        // The agreement dialog shows first, and the login form opens only after its positive
        // button is clicked.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.thee_ope_dialog_positive).performClick();
        // The form has opened once the latest dialog holds the submit view, so this waits for that
        // view.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.thee_ope_login_submit) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.thee_ope_login_account)).setText("demo");
        ((EditText) form.findViewById(R.id.thee_ope_login_password)).setText("demo123");
        form.findViewById(R.id.thee_ope_login_submit).performClick();
        idleUntil(() -> done[1]);
        backend.stop();
    }

    /**
     * Loops until the condition holds, running pending main-looper tasks each pass and sleeping 10
     * ms so network work on other threads can advance; there is no timeout, so a condition that
     * never holds spins forever.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
