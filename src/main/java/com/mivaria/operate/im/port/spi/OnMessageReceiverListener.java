/*
 * Callback that receives pushed messages in batches, as a list of PushResult.
 */
package com.mivaria.operate.im.port.spi;

import com.mivaria.operate.im.port.api.PushResult;

import java.util.List;

public interface OnMessageReceiverListener {
    void onMessageReceived(List<PushResult> messages);
}
