package com.mivaria.operate.support;

public class App {

    private static long foregroundTick;

    /**
     * Seconds between the foreground reports, as the backend's config sets them.
     */
    public static void foregroundTick(long seconds) {
        foregroundTick = seconds;
    }

    public static long foregroundTick() {
        return foregroundTick;
    }
}
