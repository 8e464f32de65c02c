package com.mivaria.operate.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.support.Res;

/**
 * A start-up popup of coupons; its button shows them in the user center.
 */
public class CouponDialog extends AlertDialog {

    final ListView list;

    CouponDialog(Activity activity, CouponModel.CouponDialogModel model) {
        super(activity);
        setView(list = new ListView(activity));
        setButton(BUTTON_POSITIVE, Res.getString(Res.string("thee_ope_coupon_more")),
                (d, which) -> new UserCenterCouponDialog(this, activity, model.url).show());
        setOnDismissListener(d -> Startup.resume());
    }
}
