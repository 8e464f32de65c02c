/*
 * A callback that receives a result code with its message.
 */
package com.mivaria.operate.support.data;

public interface ResultListenerIS {
    void onResult(int code, String message);
}
