/*
 * A base dialog that builds its content in onCreate. It sets the layout from layoutId, fills in
 * the title and the positive and negative buttons from its Builder, and then calls initViews and
 * initListeners for the subclass. A subclass can switch the layout. Each view is looked up by
 * name, so a layout that lacks a view simply skips that part.
 */
package com.mivaria.operate.support.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivaria.operate.support.Res;

/**
 * A dialog of the library: its layout, the title and the two buttons of its builder, then the
 * views and listeners of the subclass.
 */
public abstract class AbsDialog extends Dialog {

    public final Builder builder;

    public AbsDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    public int layoutId() {
        return Res.layout("thee_ope_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is dropped before setContentView, because a window feature has to be
        // requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId());
        TextView title = findViewById(Res.id("thee_ope_dialog_title"));
        // A title of 0 means none was set, so the layout's own text stays.
        if (title != null && builder.title != 0) title.setText(builder.title);
        bindButton(Res.id("thee_ope_dialog_positive"), builder.positiveText, builder.positive, BUTTON_POSITIVE);
        bindButton(Res.id("thee_ope_dialog_negative"), builder.negativeText, builder.negative, BUTTON_NEGATIVE);
        initViews();
        initListeners();
    }

    private void bindButton(int id, int text, DialogInterface.OnClickListener listener, int which) {
        TextView button = findViewById(id);
        if (button == null) return;
        // A button without a listener is hidden, so a builder that sets only the positive button
        // shows one button.
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        // Text 0 keeps the layout's button text. The click passes this dialog and BUTTON_POSITIVE
        // or BUTTON_NEGATIVE to the listener, and nothing here dismisses the dialog, which is left
        // to the listener.
        if (text != 0) button.setText(text);
        button.setOnClickListener(v -> listener.onClick(this, which));
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public static class Builder {
        int title;
        int positiveText;
        int negativeText;
        DialogInterface.OnClickListener positive;
        DialogInterface.OnClickListener negative;

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder positiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder negativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }
    }
}
