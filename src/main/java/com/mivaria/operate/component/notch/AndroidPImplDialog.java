/*
 * A dialog built by AbsDialog from the given Builder that keeps a reference to an AndroidPImpl;
 * its view and listener setup hooks do nothing.
 */
package com.mivaria.operate.component.notch;

import android.content.Context;

import com.mivaria.operate.support.app.AbsDialog;

class AndroidPImplDialog extends AbsDialog {

    public final AndroidPImpl impl;

    public AndroidPImplDialog(AndroidPImpl impl, Context context, Builder builder) {
        super(context, builder);
        this.impl = impl;
    }

    @Override
    public void initViews() {}

    @Override
    public void initListeners() {}
}
