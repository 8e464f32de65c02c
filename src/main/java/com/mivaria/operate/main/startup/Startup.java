package com.mivaria.operate.main.startup;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The start-up popups, one at a time: resume() says the one showing has closed.
 */
public class Startup {

    private static final Queue<Runnable> popups = new ArrayDeque<>();
    private static boolean showing;

    public static void show(Runnable popup) {
        popups.add(popup);
        if (!showing) resume();
    }

    public static void resume() {
        Runnable next = popups.poll();
        showing = next != null;
        if (showing) next.run();
    }
}
