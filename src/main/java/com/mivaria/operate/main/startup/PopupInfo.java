package com.mivaria.operate.main.startup;

import android.app.AlertDialog;

import com.mivaria.operate.provider.OperateProvider;

/**
 * The notice the config's "popup" section asks to show after a login, if any.
 */
public class PopupInfo {

    public static void show() {
        String text = OperateProvider.getInstance().getConfig().section("popup").optString("text");
        if (!text.isEmpty()) {
            new AlertDialog.Builder(OperateProvider.getInstance().getActivity()).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
