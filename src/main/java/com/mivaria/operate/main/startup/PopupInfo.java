package com.mivaria.operate.main.startup;

import android.app.AlertDialog;

import com.mivaria.operate.coupon.NewCoupon;
import com.mivaria.operate.provider.OperateProvider;

/**
 * After a login: the notice the config's "popup" section asks to show, if any, and the user's
 * coupons.
 */
public class PopupInfo {

    public static void show() {
        String text = OperateProvider.getInstance().getConfig().section("popup").optString("text");
        if (!text.isEmpty()) {
            new AlertDialog.Builder(OperateProvider.getInstance().getActivity()).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        NewCoupon.show();
    }
}
