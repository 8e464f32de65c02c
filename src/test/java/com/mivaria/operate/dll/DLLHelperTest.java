/*
 * Checks how an external operate implementation is loaded. One test starts the game with a backend
 * config that names an external implementation, then confirms it was fetched and flagged as
 * loaded. The other drives DLLHelperInitCallback directly to see which results change the helper's
 * init state and how often success is reported.
 */
package com.mivaria.operate.dll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaria.operate.TestGame;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.stub.Backend;
import com.mivaria.operate.stub.ExternalOperate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class DLLHelperTest {

    @Test
    public void implNamedByConfigLoadsBeforeStartUpGoesOn() throws Exception {
        Backend backend = TestGame.newBackend();
        backend.config.put("operate", new JSONObject().put("preferBuiltin", false).put("impl", new JSONObject()
                .put("url", backend.url() + "/operate/impl").put("class", ExternalOperate.class.getName())));
        // Clearing the flag first means a true value read back later can only come from this
        // start.
        OperateProvider.getInstance().setExternalImplLoaded(false);
        assertTrue(TestGame.start(new TheeOptions().backend(backend.url())).success());
        // The flag is read through a static method that takes the provider, called by reflection
        // with access checks turned off.
        Method loaded = OperateProvider.class.getDeclaredMethod("externalImplLoaded", OperateProvider.class);
        loaded.setAccessible(true);
        assertTrue((Boolean) loaded.invoke(null, OperateProvider.getInstance()));
        assertTrue(backend.paths.contains("/operate/impl"));
    }

    @Test
    public void onlyIntegerResultsCountAndSuccessIsNotifiedOnce() {
        DLLHelper helper = new DLLHelper(null, null);
        // A one-element array lets the lambda count calls while staying effectively final.
        int[] notified = {0};
        DLLHelper.getNativeProxy(helper).onInitImplSuccess = () -> notified[0]++;
        DLLHelperInitCallback callback = new DLLHelperInitCallback(helper);
        // A String result is ignored and the state stays -1. Only the Integer results 3 and 0 are
        // stored, and the repeated 0 does not trigger a second success notice.
        callback.onResult("0");
        assertEquals(-1, DLLHelper.getInitState(helper));
        callback.onResult(3);
        assertEquals(3, DLLHelper.getInitState(helper));
        callback.onResult(0);
        callback.onResult(0);
        assertEquals(0, DLLHelper.getInitState(helper));
        assertEquals(1, notified[0]);
    }
}
