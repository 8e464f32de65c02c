/*
 * Forwards incoming push messages to the user center dialog's message handler, passing each
 * result's content in list order. When no handler is set, the whole batch is dropped.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.im.port.api.PushResult;
import com.mivaria.operate.im.port.spi.OnMessageReceiverListener;

import java.util.List;

class UserCenterDialogMessageListener implements OnMessageReceiverListener {

    public final UserCenterDialog dialog;

    public UserCenterDialogMessageListener(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMessageReceived(List<PushResult> messages) {
        if (UserCenterDialog.getMessageHandler(dialog) != null) {
            for (PushResult result : messages) {
                UserCenterDialog.getMessageHandler(dialog).onMessage(result.getContent());
            }
        }
    }
}
