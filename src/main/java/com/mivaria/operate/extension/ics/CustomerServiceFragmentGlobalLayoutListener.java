package com.mivaria.operate.extension.ics;

import android.view.ViewTreeObserver;

/**
 * Closes the fragment whenever a global layout pass fires while this listener is attached.
 */
class CustomerServiceFragmentGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustomerServiceFragment fragment;

    public CustomerServiceFragmentGlobalLayoutListener(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        CustomerServiceFragment.close(fragment);
    }
}
