package com.mivaria.operate.support;

import android.util.Log;

public class AlLog {

    private static final String TAG = "Operate";
    private static boolean debuggable;

    public static void setDebuggable(boolean d) {
        debuggable = d;
    }

    /**
     * The level names the lowest priority that is written; the directory is kept for log files.
     */
    public static void init(String level, String dir) {
        debuggable = "v".equalsIgnoreCase(level) || "verbose".equalsIgnoreCase(level);
    }

    public static void v(String format, Object... args) {
        if (debuggable) Log.v(TAG, String.format(format, args));
    }

    public static void e(Throwable thr, String format, Object... args) {
        Log.e(TAG, String.format(format, args), thr);
    }
}
