/*
 * Robolectric tests of the login flow. Before each test, login state is cleared and the library
 * starts on a fresh backend with a user listener that counts logouts. Tests then drive Login
 * through the agreement dialog, the login form, a stored token or applied user info. Results are
 * recorded as "code:message:account" strings, and next() waits for the oldest one and removes it.
 * LoginEntity's token is written and read directly through SdkSerialize.
 */
package com.mivaria.operate.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.mivaria.operate.R;
import com.mivaria.operate.TestGame;
import com.mivaria.operate.account.dialog.LoginDialog;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.api.TheeDataListener;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.api.TheeUser;
import com.mivaria.operate.extension.index.UserCenterNewHandler;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.stub.LoginRoutes;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Results in the order they arrived.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * A refusal's user has an empty account, which gives results such as "1:Login cancelled:".
     */
    private final TheeDataListener<TheeUser> listener = (ok, code, msg, user) ->
            heard.add(code + ":" + msg + ":" + user.getAccount());
    /**
     * Counts calls to the game's user listener, which the tests read as logouts.
     */
    private int logouts;

    @Before
    public void start() throws Exception {
        // Login is a singleton, so a running flag and handler left by an earlier test are cleared.
        Login.INSTANCE.loggingIn = false;
        Login.INSTANCE.resultHandler = null;
        OperateProvider p = OperateProvider.getInstance();
        // The user, auto-login and temporary-user providers are emptied so no login carries over
        // between tests.
        p.getUserProvider().reset();
        p.getAutoLoginProvider().clear();
        p.getUserTemporarilyProvider().clear();
        TestGame.newBackend();
        TestGame.start(new TheeOptions().backend(TestGame.backend.url()).userListener(() -> logouts++));
    }

    private void login() {
        Login.getInstance().startLogin(TestGame.activity, listener);
    }

    private String next() {
        // Polls the main looper for up to ten seconds until a result arrives.
        TestGame.waitFor(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    private Dialog shown(Class<?> type) {
        // Only the latest dialog is matched, so an older open dialog of the same type doesn't
        // count.
        TestGame.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private Dialog agreeAndShowForm() {
        // The agreement dialog comes first, and agreeing opens the form.
        shown(AbsDialog.class).findViewById(R.id.thee_ope_dialog_positive).performClick();
        return shown(LoginDialog.class);
    }

    private void submit(Dialog form, String account, String password) {
        ((EditText) form.findViewById(R.id.thee_ope_login_account)).setText(account);
        ((EditText) form.findViewById(R.id.thee_ope_login_password)).setText(password);
        form.findViewById(R.id.thee_ope_login_submit).performClick();
    }

    private void storeToken(String token) {
        // A LoginEntity with only the token set, its other String fields empty, saved where the
        // login code reads it.
        SdkSerialize.serialize(SdkSerialize.fromJson(new JSONObject(Map.of("token", token)), LoginEntity.class));
    }

    private String storedToken() {
        return SdkSerialize.deserialize(LoginEntity.class).getToken();
    }

    @Test
    public void loginFromStartThroughTheDialog() {
        login();
        submit(agreeAndShowForm(), "demo", "demo123");
        assertEquals("0:ok:demo", next());
        assertTrue(TheeOperate.isLogin());
        // The stored token is one the backend issued for demo.
        assertEquals("demo", LoginRoutes.tokens.get(storedToken()));
        // Logging in while already logged in answers at once without a dialog, so the result is
        // already there.
        login();
        assertEquals("0:Logged in:demo", heard.remove(0));
    }

    @Test
    public void formFailureOnlyToastsSecondStartAndCancelAreRefused() {
        login();
        Dialog form = agreeAndShowForm();
        // A second start during a running login is refused at once with code 2, while the first
        // login carries on.
        login();
        assertEquals("2:A login is already running:", heard.remove(0));
        // A wrong password only toasts: the form stays open and the listener hears nothing until
        // the form is cancelled.
        submit(form, "demo", "wrong");
        TestGame.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
        assertTrue(heard.isEmpty());
        form.cancel();
        assertEquals("1:Login cancelled:", next());
        assertFalse(TheeOperate.isLogin());
    }

    @Test
    public void refusedAgreementIsCode1() {
        login();
        shown(AbsDialog.class).findViewById(R.id.thee_ope_dialog_negative).performClick();
        assertEquals("1:You need to agree to the user agreement to log in:", next());
        // after a logout the next login asks again, and its own listener hears the refusal
        ApiAccount.logout();
        // Its own listener; the refusal reaches it rather than the shared one.
        Login.getInstance().startLogin(TestGame.activity, (ok, code, msg, user) -> heard.add("next " + code));
        shown(AbsDialog.class).findViewById(R.id.thee_ope_dialog_negative).performClick();
        assertEquals("next 1", next());
        // After two refusals, agreeing still opens the form.
        login();
        agreeAndShowForm();
    }

    @Test
    public void storedTokenLogsInUntilItExpires() throws Exception {
        // A token the backend issued for demo, stored as if from an earlier run.
        String token = LoginRoutes.session("demo").getJSONObject("data").getString("token");
        storeToken(token);
        login();
        // Auto login from the token answers with code 0, an empty message and the account.
        assertEquals("0::demo", next());
        ApiAccount.logout();
        storeToken(token);
        // A newer session for demo makes the stored token expired, so the login fails with code 1
        // and the token is cleared.
        LoginRoutes.session("demo");
        login();
        assertEquals("1:The login has expired:", next());
        assertEquals("", storedToken());
        assertFalse(TheeOperate.isLogin());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGame() throws Exception {
        storeToken(LoginRoutes.session("demo").getJSONObject("data").getString("token"));
        login();
        next();
        // A dialog registered as the user center, which logout must close.
        Dialog userCenter = new Dialog(TestGame.activity);
        userCenter.show();
        UserCenterNewHandler.put(TestGame.activity, userCenter);
        ApiAccount.logout();
        assertEquals(1, logouts);
        assertFalse(TheeOperate.isLogin());
        assertFalse(userCenter.isShowing());
        assertEquals("", storedToken());
        login();
        Dialog form = agreeAndShowForm();
        // Logout also closes an open login form.
        ApiAccount.logout();
        assertFalse(form.isShowing());
    }

    @Test
    public void appliedUserInfoIsTheNextLogin() {
        // Applying user info logs out the current user once and makes bob the next login, which
        // answers at once.
        Login.getInstance().applyUserInfo(new UserInfoEntity("bob", "tb"));
        assertEquals(1, logouts);
        login();
        assertEquals("0::bob", heard.remove(0));
        assertTrue(TheeOperate.isLogin());
    }
}
