/*
 * Runs the customer chat page inside OperateActivity with a stub backend and a logged-in demo
 * session, then exercises its JavaScript bridges. The tests cover uploads through the basic and
 * chat interfaces, logout, the companion fragment, and keyboard and notch reporting. Setup fixes
 * the status bar height at 60, turns on notch compatibility in the backend config and writes a
 * three-byte upload file. It then builds the activity from the intent the customer provider
 * started.
 */
package com.mivaria.operate.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.mivaria.operate.R;
import com.mivaria.operate.TestGame;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.component.notch.NotchScreenCompat;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.extension.ics.CustomerProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.stub.LoginRoutes;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private String file;
    private OperateActivity host;
    private OperateWebView page;

    @Before
    public void start() throws Exception {
        NotchScreenCompat.setStatusBarHeight(60);
        TestGame.newBackend().config.put("display", new JSONObject().put("notchCompat", true));
        TestGame.start(new TheeOptions().backend(TestGame.backend.url()));
        OperateProvider.getInstance().getUserProvider().set(SdkSerialize.fromJson(
                LoginRoutes.session("demo").getJSONObject("data"), LoginEntity.class));
        // Three zero bytes are written, so a successful upload answers with size 3.
        file = Files.write(File.createTempFile("upload", null).toPath(), new byte[3]).toString();
        CustomerProvider.getInstance().open(TestGame.activity);
        // The activity is built from the intent and taken through setup, so the page view exists
        // before it is looked up.
        host = Robolectric.buildActivity(OperateActivity.class, shadowOf(TestGame.activity).getNextStartedActivity()).setup().get();
        page = host.findViewById(R.id.thee_native_webview);
    }

    private String called(String function) {
        // String.valueOf turns a missing evaluation into "null", so the empty prefix used for the
        // keyboard checks matches even before any call.
        TestGame.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith(function));
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void pageUploadAndLogout() {
        BasicJsInterface js = new BasicJsInterface(host, page);
        js.upload(file, "/upload", "page", "page-secret", "ok", "fail");
        // The success callback receives the server reply as an escaped JSON string containing size
        // 3.
        assertTrue(called("ok(").contains("{\\\"size\\\":3}"));
        TestGame.backend.down = true;
        js.upload(file, "/upload", "page", "page-secret", "ok", "fail");
        // With the backend down, the failure callback gets a message that starts with a Java
        // exception class name.
        called("fail(\"java.");
        js.logout("Bye");
        TestGame.waitFor(() -> "Bye".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", OperateProvider.getInstance().getUserProvider().getCurrentLogin().getToken());
    }

    @Test
    public void chatUploadAndCompanion() {
        ChatJsInterface chat = (ChatJsInterface) shadowOf(page).getJavascriptInterface("chatNativeApi");
        chat.uploadFile(file, "", "ok", "fail");
        assertTrue(called("ok(").contains("{\\\"size\\\":3}"));
        // The companion opens as a second fragment over the chat page. Closing it tells the chat
        // page through a javascript: URL, and the activity stays open.
        chat.showCompanion("http://companion/");
        TestGame.waitFor(() -> host.getSupportFragmentManager().getFragments().size() > 1);
        OperateWebView companion = ((ImCompanionFragment) host.getSupportFragmentManager().getFragments().get(1)).webView;
        assertEquals("http://companion/", shadowOf(companion).getLastLoadedUrl());
        ((ImCompanionJsInterface) shadowOf(companion).getJavascriptInterface("companionNativeApi")).close();
        TestGame.waitFor(() -> "javascript:window.IM.SDKServer.onCompanionDismissed()".equals(shadowOf(page).getLastLoadedUrl()));
        assertFalse(host.isFinishing());
    }

    @Test
    public void keyboardAndNotch() {
        // Each height is applied and a global layout is dispatched. The first 470 produces no
        // call. The drop to 170 reports Shown(300), which matches the 300 difference, and the
        // return to 470 reports Hidden(300).
        int[] heights = {470, 170, 270, 470};
        String[] heard = {"null", "Shown(300)", "Shown(300)", "Hidden(300)"};
        for (int i = 0; i < 4; i++) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(heights[i]);
            host.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(heard[i], called("").replace("window.IM.SDKServer.onKeyboard", ""));
        }
        // the start-up's query finds no cutout
        assertEquals(60, NotchScreenCompat.getStatusBarHeight(host));
    }
}
