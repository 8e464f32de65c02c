package com.mivaria.operate.provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs what waits for the config, each time it is loaded.
 */
public class ConfigObserver {

    private final List<Runnable> observers = new ArrayList<>();

    public void add(Runnable observer) {
        observers.add(observer);
    }

    void onConfigLoaded() {
        for (Runnable observer : observers) observer.run();
    }
}
