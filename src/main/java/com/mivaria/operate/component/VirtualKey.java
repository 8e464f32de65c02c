package com.mivaria.operate.component;

import android.content.Context;
import android.content.res.Resources;

/**
 * The system's virtual keys.
 */
public class VirtualKey {

    /** The navigation bar's height in pixels; 0 where there is none. */
    public static int getBarHeight(boolean landscape, Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier(landscape ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
