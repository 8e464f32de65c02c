/*
 * Opens the companion fragment for an activity with the given content, then registers a dismiss
 * listener that reports the dismissal back to the chat JS interface.
 */
package com.mivaria.operate.im;

import android.app.Activity;

class ChatJsInterfaceCompanionTask implements Runnable {
    public final ChatJsInterface chatJsInterface;
    public final Activity activity;
    public final String content;

    public ChatJsInterfaceCompanionTask(ChatJsInterface chatJsInterface, Activity activity, String content) {
        this.chatJsInterface = chatJsInterface;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        ImCompanionFragment.show(this.activity, this.content);
        // The listener lives in a static field on ImCompanionFragment, so it is set only after
        // show() returns, and each run overwrites the listener left by any earlier task.
        ImCompanionFragment.dismissListener = new ImCompanionFragment.DismissListener() {
            public void onDismiss() {
                ChatJsInterfaceCompanionTask.this.chatJsInterface.onCompanionDismissed();
            }
        };
    }
}
