/*
 * Reads the insets inside a task posted to the decor view rather than at once. It reports code 1
 * with failure when there are no insets or no cutout, and otherwise the stable top inset.
 */
package com.mivaria.operate.component.notch;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

/** Android P's notch: a display cutout. */
class AndroidPImpl {

    void query(Window window, AlListener<Integer> listener) {
        View decor = window.getDecorView();
        decor.post(() -> {
            WindowInsets insets = decor.getRootWindowInsets();
            listener.onFinished(insets == null || insets.getDisplayCutout() == null
                    ? new AlResult<>(1, false, "no display cutout")
                    : new AlResult<>(0, true, null, insets.getStableInsetTop()));
        });
    }
}
