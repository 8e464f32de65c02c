package com.mivaria.operate.coupon;

import com.mivaria.operate.support.persist.SdkSerialize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons the backend has for the user.
 */
public class CouponModel {

    public static class CouponDialogModel {
        public final String url;
        public final List<CouponItemModel> items = new ArrayList<>();

        CouponDialogModel(JSONObject json) {
            url = json.optString("url");
            JSONArray list = json.optJSONArray("items");
            for (int i = 0; i < list.length(); i++) items.add(SdkSerialize.fromJson(list.optJSONObject(i), CouponItemModel.class));
        }

        public static class CouponItemModel {
            public String id, name, amount;

            @Override
            public String toString() {
                return name + " " + amount;
            }
        }
    }
}
