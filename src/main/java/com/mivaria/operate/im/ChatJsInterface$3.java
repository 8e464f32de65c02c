package com.mivaria.operate.im;

import android.app.Activity;

class ChatJsInterface$3 implements Runnable {
    public final ChatJsInterface chatJsInterface;
    public final Activity activity;
    public final String content;

    public ChatJsInterface$3(ChatJsInterface chatJsInterface, Activity activity, String content) {
        this.chatJsInterface = chatJsInterface;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        ImCompanionFragment.show(this.activity, this.content);
        // The dismiss listener is a static field, so each run replaces whatever listener an
        // earlier run set.
        ImCompanionFragment.dismissListener = new ImCompanionFragment.DismissListener() {
            public void onDismiss() {
                ChatJsInterface$3.this.chatJsInterface.onCompanionDismissed();
            }
        };
    }
}
