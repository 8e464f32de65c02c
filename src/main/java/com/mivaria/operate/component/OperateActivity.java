/*
 * The intent extras KEY_THEME and KEY_FRAGMENT choose the theme and the fragment class, and the
 * whole extras bundle becomes the fragment's arguments.
 */
package com.mivaria.operate.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsActivity;

/**
 * Shows the fragment named in its intent, in the theme given; a web page takes back first.
 */
public class OperateActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(KEY_THEME, 0);
        // setTheme must come before super.onCreate to take effect; 0 keeps the manifest theme.
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(Res.layout("thee_ope_activity"));
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(Res.id("thee_ope_fragment_container"),
                    Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getExtras())).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(Res.id("thee_ope_fragment_container"));
        // A web page fragment takes back by returning true; any other fragment gets the default
        // behavior.
        if (!(page instanceof HtmlFullScreenBackGameFragment) || !((HtmlFullScreenBackGameFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
