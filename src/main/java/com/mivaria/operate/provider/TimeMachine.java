package com.mivaria.operate.provider;

/**
 * The server's clock, from the time it gave and the local clock since.
 */
public class TimeMachine {

    private final long offset;

    public TimeMachine(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    public long now() {
        return System.currentTimeMillis() + offset;
    }
}
