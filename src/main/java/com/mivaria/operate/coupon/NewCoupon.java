package com.mivaria.operate.coupon;

import android.app.Activity;

import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONObject;

import java.util.Map;

/**
 * The user's coupons after a login, in a popup when the backend has any; each item shown is
 * reported.
 */
public class NewCoupon {

    public static void show() {
        OperateProvider p = OperateProvider.getInstance();
        NetworkContext.post("/coupon/list", new JSONObject(Map.of("token", p.getUserProvider().getCurrentLogin().getToken())), r -> {
            CouponModel.CouponDialogModel model = r.success() ? new CouponModel.CouponDialogModel(r.data().data()) : null;
            if (model != null && !model.items.isEmpty()) Startup.show(() -> new NewCouponDialog(p.getActivity(), model).show());
        });
    }

    static void onItemShown(int position, CouponModel.CouponDialogModel.CouponItemModel item) {
        EventReport.onEvent("coupon_show_" + item.id);
        EventReport.flush();
    }

    public static class NewCouponDialog extends CouponDialog {

        NewCouponDialog(Activity activity, CouponModel.CouponDialogModel model) {
            super(activity, model);
            new CouponItemAdapter(this, list, model.items, CouponModel.CouponDialogModel.CouponItemModel.class,
                    android.R.layout.simple_list_item_1);
        }
    }
}
