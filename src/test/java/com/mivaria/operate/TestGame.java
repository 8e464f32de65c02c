package com.mivaria.operate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.stub.Backend;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlResult;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The game's part in the tests: a new backend stand-in, an activity, the library's start.
 */
public class TestGame {

    public static Backend backend;
    public static Activity activity;
    public static ActivityController<Activity> controller;

    public static Backend newBackend() throws Exception {
        if (backend != null) backend.stop();
        backend = new Backend();
        return backend;
    }

    /**
     * Starts the library afresh on a new activity against the given backend; returns what the
     * start listener heard.
     */
    public static AlResult<Void> start(TheeOptions options) {
        AlContext.options = null;
        AlContext.context = null;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        AtomicReference<AlResult<Void>> heard = new AtomicReference<>();
        TheeOperate.init(activity, options, heard::set);
        waitFor(() -> heard.get() != null);
        return heard.get();
    }

    /** A new backend and a successful start. */
    public static Activity start() throws Exception {
        newBackend();
        assertTrue(start(new TheeOptions().appId("test").backend(backend.url())).success());
        return activity;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
