/*
 * Fills coupon rows from turntable coupon items. For a non-null item, the price and tag are set,
 * and the coupon type picks the caption and the action label.
 */
package com.elrovan.app.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.turntable.DrawBean;

import java.util.List;

public class CouPonAdapter extends BaseQuickAdapter<DrawBean.TurntableCouponBean, BaseViewHolder> {

    public CouPonAdapter(@Nullable List<DrawBean.TurntableCouponBean> data) {
        super(R.layout.coupon_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DrawBean.TurntableCouponBean item) {
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvMoney1 = helper.getView(R.id.tv_money1);
        TextView tvTag = helper.getView(R.id.tv_tag);
        TextView tvType = helper.getView(R.id.tv_type);
        // A null item leaves all four views with whatever the recycled row showed last.
        if (item != null) {
            // The empty-string concatenation turns the price into text, so setText receives a
            // CharSequence.
            tvMoney.setText(item.getCouponPrice() + "");
            tvTag.setText(item.getCouponTag());
            // Type 0 gets the deduction caption with a claim label. Type 1 gets the spending
            // threshold with a top-up label, e.g. a term of 100 reads 满100使用. Any other type
            // leaves caption and label from the row's previous item.
            if (item.getCouponType() == 0) {
                tvMoney1.setText("购物抵扣劵");
                tvType.setText("领取");
            } else if (item.getCouponType() == 1) {
                tvMoney1.setText("满" + item.getCouponTerm() + "使用");
                tvType.setText("充值");
            }
        }
    }
}
