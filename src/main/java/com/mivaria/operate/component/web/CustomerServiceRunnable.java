/*
 * A Runnable that opens customer service through the CustomerProvider singleton, using the
 * activity held by the given JS interface.
 */
package com.mivaria.operate.component.web;

import com.mivaria.operate.extension.ics.CustomerProvider;

class CustomerServiceRunnable implements Runnable {

    public final BasicJsInterface jsInterface;

    public CustomerServiceRunnable(BasicJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        CustomerProvider.getInstance().open(jsInterface.activity);
    }
}
