package com.mivaria.operate.stub;

import com.mivaria.operate.im.port.api.PushResult;
import com.mivaria.operate.im.port.spi.OnMessageReceiverListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM engine's pushes: it delivers what it is handed to the listeners.
 */
public class ImEngine {

    private static final List<OnMessageReceiverListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(OnMessageReceiverListener listener) {
        listeners.add(listener);
    }

    public static void unregister(OnMessageReceiverListener listener) {
        listeners.remove(listener);
    }

    public static void deliver(List<PushResult> messages) {
        for (OnMessageReceiverListener listener : listeners) listener.onMessageReceived(messages);
    }
}
