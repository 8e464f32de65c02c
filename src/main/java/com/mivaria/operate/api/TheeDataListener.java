package com.mivaria.operate.api;

/**
 * Hears once how a request of the game ended: success, code, message and its data.
 */
public interface TheeDataListener<T> {
    void onResult(boolean success, int code, String message, T data);
}
