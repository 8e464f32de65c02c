package com.mivaria.operate.component.web;

import android.view.View;
import android.view.Window;

public class KeyboardMonitor {

    public interface Listener {
        void onKeyboardChanged(boolean shown, int height);
    }

    private final View contentView;
    private final Listener listener;
    private int lastVisibleHeight;
    private int maxVisibleHeight;
    private int heightDiff;
    private boolean keyboardShown;

    public KeyboardMonitor(Window window, boolean portrait, Listener listener) {
        this.listener = listener;
        contentView = window.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardMonitorLayoutListener(this, portrait, window));
    }

    static View getContentView(KeyboardMonitor m) { return m.contentView; }
    static Listener getListener(KeyboardMonitor m) { return m.listener; }
    static int getLastVisibleHeight(KeyboardMonitor m) { return m.lastVisibleHeight; }
    static void setLastVisibleHeight(KeyboardMonitor m, int h) { m.lastVisibleHeight = h; }
    static int getMaxVisibleHeight(KeyboardMonitor m) { return m.maxVisibleHeight; }
    static void setMaxVisibleHeight(KeyboardMonitor m, int h) { m.maxVisibleHeight = h; }
    static int getHeightDiff(KeyboardMonitor m) { return m.heightDiff; }
    static void setHeightDiff(KeyboardMonitor m, int diff) { m.heightDiff = diff; }
    static void setKeyboardShown(KeyboardMonitor m, boolean shown) { m.keyboardShown = shown; }
}
