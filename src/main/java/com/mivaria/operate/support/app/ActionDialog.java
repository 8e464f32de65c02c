package com.mivaria.operate.support.app;

import android.content.Context;

import com.mivaria.operate.support.Res;

/**
 * A dialog with a close icon, a title, a banner and the builder's two buttons.
 */
public class ActionDialog extends AbsDialog {

    public ActionDialog(Context context, Builder builder) {
        super(context, builder);
    }

    @Override
    public int layoutId() {
        return Res.layout("thee_ope_quit_dialog");
    }
}
