/*
 * Sets a navigation bar's back action and title through chained calls. Each call looks its view up
 * by name in the bar, so the bar's layout must contain both views.
 */
package com.mivaria.operate.support.app;

import android.view.View;
import android.widget.TextView;

import com.mivaria.operate.support.Res;

/**
 * A page's navigation bar: its back button and its title.
 */
public class Navigation {

    private final View bar;

    public Navigation(View bar) {
        this.bar = bar;
    }

    public Navigation backAction(View.OnClickListener action) {
        bar.findViewById(Res.id("thee_navigation_back")).setOnClickListener(action);
        return this;
    }

    public Navigation title(String title) {
        ((TextView) bar.findViewById(Res.id("thee_navigation_title"))).setText(title);
        return this;
    }
}
