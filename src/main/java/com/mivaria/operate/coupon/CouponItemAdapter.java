/*
 * A list adapter for coupon items that reports each row's position and item to
 * NewCoupon.onItemShown whenever a row view is requested. It then leaves building the view to
 * AlAdapter.
 */
package com.mivaria.operate.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mivaria.operate.support.adapter.AlAdapter;

import java.util.List;

class CouponItemAdapter extends AlAdapter<CouponModel.CouponDialogModel.CouponItemModel> {

    public final NewCoupon.NewCouponDialog dialog;

    public CouponItemAdapter(NewCoupon.NewCouponDialog dialog, AbsListView listView, List<CouponModel.CouponDialogModel.CouponItemModel> data, Class cls, int resource) {
        super(listView, data, cls, resource);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView runs again on scrolling and relayout, so the same position can be reported more
        // than once.
        NewCoupon.onItemShown(position, getItem(position));
        return super.getView(position, convertView, parent);
    }
}
