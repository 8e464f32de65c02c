package com.mivaria.operate.extension.ics;

import android.view.ViewTreeObserver;

/**
 * Closes the fragment whenever a global layout pass fires while this listener is attached.
 */
class CustomerServiceFragment54GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustomerServiceFragment54 fragment;

    public CustomerServiceFragment54GlobalLayoutListener(CustomerServiceFragment54 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        CustomerServiceFragment54.close(fragment);
    }
}
