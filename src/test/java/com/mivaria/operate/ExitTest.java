/*
 * Robolectric tests of the exit dialog and the download action. exit() puts a model in ExitRoutes,
 * opens QuitGame, waits for the ActionDialog and clicks a view by name. What the exit callback
 * reports goes into `heard`. download() runs a download action through OperateActionImpl and
 * returns the message of the AlertDialog it shows, and confirm() presses that dialog's positive
 * button.
 */
package com.mivaria.operate;

import static com.mivaria.operate.TestGame.backend;
import static com.mivaria.operate.TestGame.waitFor;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;

import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.main.QuitGame;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.stub.ExitRoutes;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.download.WebkitDownloader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Null until the exit callback fires, then the exit flag it reported.
     */
    private Boolean heard;

    private void exit(JSONObject model, String click) {
        ExitRoutes.model = model;
        heard = null;
        // Reset before every show because a single test opens the dialog repeatedly.
        QuitGame.setShowing(false);
        QuitGame.show(TestGame.activity, exit -> heard = exit);
        waitFor(() -> getLatestDialog() instanceof ActionDialog && getLatestDialog().isShowing());
        // Views are found by name with the "thee_ope_" prefix; click "dialog_positive" finds
        // thee_ope_dialog_positive.
        getLatestDialog().findViewById(Res.id("thee_ope_" + click)).performClick();
    }

    private static JSONObject model(String side, String func) throws Exception {
        // Lenient JSON in which the named side's button carries `func` and an enter action. For
        // example, side "left" and func "x" give {leftButton:{func:x,...},bannerAction:...}.
        return new JSONObject("{" + side + "Button:{func:" + func + ",enter:{type:3387APP}},bannerAction:{type:3387APP}}");
    }

    private static String download(String file, boolean p) throws Exception {
        OperateActionImpl.ProtocolSupportModel m = new OperateActionImpl.ProtocolSupportModel();
        // When p is true, a package name is added to the params. The URL points at a path on the
        // test backend.
        m.parse(new JSONObject("{type:download,params:{name:Go,url:'" + backend.url() + file + "'" + (p ? ",package:x" : "") + "}}"));
        OperateActionImpl.performAction(TestGame.activity, m);
        return String.valueOf(shadowOf((AlertDialog) getLatestDialog()).getMessage());
    }

    private static void confirm() {
        // The looper is idled so the dialog is up before its button is fetched, and one more task
        // runs after the click.
        idleMainLooper();
        ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().runOneTask();
    }

    private static String text(String name) {
        return Res.getString(Res.string("thee_download_" + name));
    }

    @Test
    public void exitDialogTakesModelAndExits() throws Exception {
        TestGame.start();
        exit(new JSONObject("{title:Bye,rightButton:{func:kill_process}}"), "dialog_positive");
        assertEquals("Bye", EventId.EventAttribute.popTitle);
        // The exit is delayed: after 599 ms nothing is heard, and one more millisecond brings true
        // with the activity finishing.
        idleMainLooper(599, MILLISECONDS);
        assertEquals(null, heard);
        idleMainLooper(1, MILLISECONDS);
        assertEquals(true, heard && TestGame.activity.isFinishing());
        // The show and click events reach the backend asynchronously, so the test polls for them.
        waitFor(() -> backend.hasEvent("exit_pop_click") && backend.hasEvent("exit_pop_show"));
    }

    @Test
    public void eachButtonDoesItsFunc() throws Exception {
        TestGame.start();
        // Short names for the left button, right button, close icon and the NetIv view.
        String l = "dialog_negative", r = "dialog_positive", x = "quit_dialog_iv_close", b = "quit_dialog_NetIv";
        // model, click, heard, vending app offered
        Object[][] rows = {{null, l, true, false}, {null, r, false, true}, {null, x, false, false}, {null, b, null, true},
                {model("left", "3387APP"), l, false, true}, {model("left", "x"), l, false, false},
                {model("right", "dismiss"), r, false, false}, {model("right", "3387APP"), r, false, true}, {model("x", "x"), b, null, true}};
        // Each row opens the dialog, waits 600 ms, and then checks both the callback and whether
        // an AlertDialog is showing. With no model, the left button reports true, the right
        // reports false and offers the app, and NetIv reports nothing but offers the app.
        for (Object[] row : rows) {
            exit((JSONObject) row[0], (String) row[1]);
            idleMainLooper(600, MILLISECONDS);
            assertEquals(row[2], heard);
            assertEquals(row[3], getLatestDialog() instanceof AlertDialog && getLatestDialog().isShowing());
        }
    }

    @Test
    public void downloadGoesByStatus() throws Exception {
        TestGame.start();
        String v = "/files/vending.apk";
        // The first request for the vending file asks through the store message; confirming starts
        // the download.
        assertEquals(text("store_msg"), download(v, false));
        confirm();
        Object d = getLatestDialog();
        // Asking again during the download opens no new dialog.
        download(v, false);
        assertEquals(d, getLatestDialog());
        waitFor(() -> text("toast_success").equals(getTextOfLatestToast()));
        File file = new File(WebkitDownloader.getProjection(backend.url() + v).filepath());
        // The downloaded file holds the backend's JSON body, not a package.
        assertEquals("{\"package\":\"com.ssbq.vending\"}", new String(Files.readAllBytes(file.toPath())));
        file.delete();
        // Putting the build's resource package in its place makes the next request report the app
        // as already installed.
        Files.copy(new File("target/resources.ap_").toPath(), file.toPath());
        download(v, false);
        assertEquals(text("toast_install_already"), getTextOfLatestToast());
        // An unknown path with a package asks "Download Go?". Once that download has failed, the
        // next request offers a retry.
        assertEquals("Download Go?", download("/x", true));
        confirm();
        waitFor(() -> getLatestDialog().isShowing());
        assertEquals(text("retry_msg"), download("/x", true));
    }
}
