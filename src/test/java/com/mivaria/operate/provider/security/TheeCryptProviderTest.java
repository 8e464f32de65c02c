/*
 * Checks that a failed security init at start-up offers a retry dialog, and that a retry asked for
 * right after the previous one is refused with a toast.
 */
package com.mivaria.operate.provider.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mivaria.operate.TestGame;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.stub.Backend;
import com.mivaria.operate.stub.SecurityRoutes;
import com.mivaria.operate.support.Res;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TheeCryptProviderTest {

    @Test
    public void failedInitOffersRetryThrottledToOnePerFiveSeconds() throws Exception {
        Backend backend = TestGame.newBackend();
        backend.config.put("security", new JSONObject().put("enabled", true));
        // SecurityRoutes.failures is 2 here. Start-up still reports success, and the failure
        // surfaces as a dialog.
        SecurityRoutes.failures = 2;
        assertTrue(TestGame.start(new TheeOptions().appId("game").backend(backend.url())).success());
        TestGame.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(Res.id("thee_ope_dialog_positive")).performClick();
        assertFalse(first.isShowing());
        TestGame.waitFor(() -> ShadowDialog.getLatestDialog() != first);
        Dialog second = ShadowDialog.getLatestDialog();
        // Clicking retry again at once leaves the dialog up and shows the too-many-retries toast.
        // As a result, /security/init is requested only twice, once at start and once for the
        // first retry.
        second.findViewById(Res.id("thee_ope_dialog_positive")).performClick();
        assertTrue(second.isShowing());
        assertEquals(Res.getString(Res.string("thee_ope_init_retry_to_much")), ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.paths.stream().filter("/security/init"::equals).count());
    }
}
