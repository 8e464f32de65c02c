/*
 * A Runnable that shows the given message as a toast through ActivityExt; the JS interface
 * reference is only held.
 */
package com.mivaria.operate.component.web;

import com.mivaria.operate.support.ActivityExt;

class ToastRunnable implements Runnable {

    public final BasicJsInterface jsInterface;
    public final String message;

    public ToastRunnable(BasicJsInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        ActivityExt.toast(message);
    }
}
