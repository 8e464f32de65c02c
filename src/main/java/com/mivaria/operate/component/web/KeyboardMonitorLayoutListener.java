/*
 * Detects the soft keyboard opening and closing by comparing the window's visible display height
 * across global layout passes. The height and the other results are kept in the KeyboardMonitor
 * through its static accessors. The first pass only records a baseline height. Later passes report
 * a change to the monitor's listener only when the height moves by more than 200 pixels. The notch
 * status bar height is taken into account only in portrait.
 */
package com.mivaria.operate.component.web;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.component.notch.NotchScreenCompat;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Res;

class KeyboardMonitorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardMonitor keyboardMonitor;
    public final boolean portraitHint;
    public final Window window;

    public KeyboardMonitorLayoutListener(KeyboardMonitor keyboardMonitor, boolean portraitHint, Window window) {
        this.keyboardMonitor = keyboardMonitor;
        this.portraitHint = portraitHint;
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        KeyboardMonitor.getContentView(keyboardMonitor).getWindowVisibleDisplayFrame(rect);
        int keyboardVisibleHeight = rect.height();
        int screenHeight = Res.screenHeight();

        // A stored height of zero means no baseline yet, so the first layout pass records the
        // current height and reports nothing.
        if (KeyboardMonitor.getLastVisibleHeight(keyboardMonitor) == 0) {
            KeyboardMonitor.setLastVisibleHeight(keyboardMonitor, keyboardVisibleHeight);
            return;
        }

        // The portrait hint passed in forces portrait handling even if the global options say
        // otherwise.
        boolean isPortrait = portraitHint || TheeOperate.getOptions().isPortrait();
        AlLog.v("[FAB-KB] objectId: %s, hasNotch: %s, statusBarHeight:%s, portrait: %s",
                keyboardMonitor.hashCode(),
                NotchScreenCompat.hasNotch(),
                NotchScreenCompat.getStatusBarHeight(window.getContext()),
                isPortrait);
        int diffOffset = 0;
        // The status bar height is used as an offset only on notched screens in portrait;
        // otherwise the offset stays 0.
        if (NotchScreenCompat.hasNotch() && isPortrait) {
            diffOffset = NotchScreenCompat.getStatusBarHeight(window.getContext());
        }

        AlLog.v("[FAB-KB] keyboard monitor: %s, %s, %s, %s",
                KeyboardMonitor.getLastVisibleHeight(keyboardMonitor),
                diffOffset,
                screenHeight,
                keyboardVisibleHeight);

        // Landscape passes are handled only while the baseline minus the offset fits within the
        // screen height; portrait passes always continue.
        if (isPortrait || (KeyboardMonitor.getLastVisibleHeight(keyboardMonitor) - diffOffset) <= screenHeight) {
            // An unchanged height means nothing moved since the last recorded change.
            if (KeyboardMonitor.getLastVisibleHeight(keyboardMonitor) == keyboardVisibleHeight) return;

            // The difference is stored even when it is too small to count, so getHeightDiff
            // reflects the latest pass rather than the last reported change.
            KeyboardMonitor.setHeightDiff(keyboardMonitor, KeyboardMonitor.getLastVisibleHeight(keyboardMonitor) - keyboardVisibleHeight);

            // Example: with a baseline of 1800 and a current height of 1000, the difference is
            // 800, which exceeds 200, so the listener gets (true, 800) and the baseline becomes
            // 1000.
            if (KeyboardMonitor.getHeightDiff(keyboardMonitor) > 200) {
                if (KeyboardMonitor.getListener(keyboardMonitor) != null) {
                    // The shown flag is updated only when a listener is set.
                    KeyboardMonitor.setKeyboardShown(keyboardMonitor, true);
                    KeyboardMonitor.getListener(keyboardMonitor).onKeyboardChanged(true, KeyboardMonitor.getHeightDiff(keyboardMonitor));
                }

                // The baseline moves only on a change above the threshold. Smaller shifts are
                // compared against the last reported height, so they can add up until they cross
                // 200.
                KeyboardMonitor.setLastVisibleHeight(keyboardMonitor, keyboardVisibleHeight);

                if (KeyboardMonitor.getMaxVisibleHeight(keyboardMonitor) < KeyboardMonitor.getLastVisibleHeight(keyboardMonitor)) {
                    KeyboardMonitor.setMaxVisibleHeight(keyboardMonitor, KeyboardMonitor.getLastVisibleHeight(keyboardMonitor));
                }
            } else if (keyboardVisibleHeight - KeyboardMonitor.getLastVisibleHeight(keyboardMonitor) > 200) {
                if (KeyboardMonitor.getListener(keyboardMonitor) != null) {
                    KeyboardMonitor.setKeyboardShown(keyboardMonitor, false);
                    KeyboardMonitor.getListener(keyboardMonitor).onKeyboardChanged(false, keyboardVisibleHeight - KeyboardMonitor.getLastVisibleHeight(keyboardMonitor));
                }

                KeyboardMonitor.setLastVisibleHeight(keyboardMonitor, keyboardVisibleHeight);

                if (KeyboardMonitor.getMaxVisibleHeight(keyboardMonitor) < KeyboardMonitor.getLastVisibleHeight(keyboardMonitor)) {
                    KeyboardMonitor.setMaxVisibleHeight(keyboardMonitor, KeyboardMonitor.getLastVisibleHeight(keyboardMonitor));
                }
            }
        }
    }
}
