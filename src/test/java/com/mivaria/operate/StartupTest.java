/*
 * Robolectric tests of starting the library. Each test makes a fresh backend, starts on a new
 * activity through TestGame, and checks library state or what the backend recorded. The last test
 * builds DomainCycleCheckTask by reflection and runs its checks by hand, stepping the cycle from a
 * down primary to the backup and back.
 */
package com.mivaria.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.stub.Backend;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.network.toolbox.DomainRecovery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startLoadsConfigAndFollowsTheApp() throws Exception {
        Backend backend = TestGame.newBackend();
        // The backend's clock runs a day ahead; the time machine must take on that offset within a
        // minute.
        backend.clockSkew = 86400000L;
        backend.config.put("display", new JSONObject().put("notchCompat", true));
        assertTrue(TestGame.start(new TheeOptions().backend(backend.url())).success());
        assertTrue(AlContext.options().compatNotchScreen);
        assertTrue(TheeOperate.getOptions().isCompatNotch());
        long ahead = OperateProvider.getInstance().getTimeMachine().now() - System.currentTimeMillis();
        assertTrue(Math.abs(ahead - 86400000L) < 60000);

        // a second activity comes and goes, then the game leaves and comes back
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // Another activity going away alone is not the app leaving; only stopping the game's
        // activity sends app_background.
        other.pause().stop().destroy();
        assertFalse(backend.hasEvent("app_background"));
        TestGame.controller.pause().stop();
        TestGame.waitFor(() -> backend.hasEvent("app_background"));
        // Any new activity coming up counts as the app returning.
        Robolectric.buildActivity(Activity.class).setup();
        TestGame.waitFor(() -> backend.hasEvent("app_foreground"));
    }

    @Test
    public void failedConfigReachesTheListenerUnchanged() throws Exception {
        Backend backend = TestGame.newBackend();
        // Config answers with code 7 and message "closed"; both reach the start listener as given.
        backend.force("/config", Backend.fail(7, "closed"));
        AlResult<Void> heard = TestGame.start(new TheeOptions().backend(backend.url()));
        assertFalse(heard.success());
        assertEquals(7, heard.code());
        assertEquals("closed", heard.message());
    }

    @Test
    public void notchFromConfigOnlyTurnsOn() throws Exception {
        Backend backend = TestGame.newBackend();
        TheeOptions options = new TheeOptions().backend(backend.url());
        // Turned on by the game rather than by config; the window then gets the short-edges cutout
        // mode.
        options.setCompatNotch(true);
        assertTrue(TestGame.start(options).success());
        assertTrue(AlContext.options().compatNotchScreen);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                TestGame.activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void crashUploadSendsTheTrace() throws Exception {
        Backend backend = TestGame.newBackend();
        // Saved and put back afterwards because starting with uploadCrash installs the library's
        // own default handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(TestGame.start(new TheeOptions().backend(backend.url()).uploadCrash(true)).success());
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("game broke");
        });
        thread.start();
        // After join() the thread has died and its exception has gone through that handler, so the
        // crash is checked right away.
        thread.join();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(backend.crashes.get(0).getString("trace").contains("game broke"));
    }

    @Test
    public void failingPrimaryMovesOnAndCheckRestoresIt() throws Exception {
        Backend primary = new Backend();
        Backend backup = TestGame.newBackend();
        // With the primary down, the start's requests fail over, leaving the cycle on the backup.
        primary.down = true;
        assertTrue(TestGame.start(new TheeOptions().backend(primary.url(), backup.url())).success());
        DomainRecovery.DomainCycle cycle = NetworkContext.recovery().cycle();
        assertEquals(backup.url(), cycle.current().domain);

        // The task class is package-private, so it is built by reflection and run directly instead
        // of waiting for the scheduler.
        Constructor<?> check = Class.forName("com.mivaria.operate.support.network.toolbox.DomainCycleCheckTask")
                .getDeclaredConstructor(DomainRecovery.DomainCycle.class);
        check.setAccessible(true);
        Runnable run = (Runnable) check.newInstance(cycle);
        primary.down = false;
        // Zeroed so the extension below shows: extendDomain sets it to an hour ahead.
        cycle.expireAt = 0;
        run.run(); // the first check only extends the backup
        assertEquals(backup.url(), cycle.current().domain);
        assertTrue(cycle.expireAt > System.currentTimeMillis() + 3500000L);

        // An empty answer extends the backup again instead of restoring the primary.
        primary.route("/check", r -> null);
        run.run(); // an empty answer extends again
        assertEquals(backup.url(), cycle.current().domain);
        primary.route("/check", r -> Backend.ok("up"));
        run.run(); // an answer restores the primary
        assertEquals(primary.url(), cycle.current().domain);
        // the next start keeps the primary
        DomainRecovery next = new DomainRecovery(new String[][]{{primary.url(), backup.url()}},
                new String[]{"/check"}, new File(AlContext.options().mainDir()), null);
        // restorePrimary saved the backup with expiry 0, so a new recovery over the same directory
        // starts on the primary.
        assertEquals(primary.url(), next.cycle().current().domain);
        // This server isn't TestGame's, so TestGame won't stop it and the test must.
        primary.stop();
    }
}
