package com.mivaria.operate.example;

import android.app.Activity;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game that embeds the library, run under Robolectric (the Android host here) against the
 * backend stand-in: it starts the library and prints what comes back. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Backend backend = new Backend();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        TheeOperate.init(game, new TheeOptions().appId("example").backend(backend.url()), result -> {
            System.out.println("start: " + result);
            done[0] = true;
        });
        while (!done[0]) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        backend.stop();
    }
}
