/*
 * Renders a selectable chip for each card SKU group. The chip shows the group's name, and its text
 * color and background switch on the item's check flag.
 */
package com.elrovan.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.coupon.CardBean;

import java.util.List;

public class QYAdapter extends BaseQuickAdapter<CardBean.QyCardSkusBean, BaseViewHolder> {

    public QYAdapter(@Nullable List<CardBean.QyCardSkusBean> data) {
        super(R.layout.qy_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CardBean.QyCardSkusBean item) {

        LinearLayout llYd = helper.getView(R.id.ll_yd);
        TextView tvYd = helper.getView(R.id.tv_yd);

        tvYd.setText(item.getName());

        // Color and background are set in both branches, so a recycled chip never keeps a stale
        // selection look. The adapter only reads isCheck. Whoever changes the flags must also
        // refresh the affected items for the change to show.
        if (item.isCheck()) {
            tvYd.setTextColor(getContext().getResources().getColor(R.color.color_FF333B));
            llYd.setBackgroundResource(R.drawable.bg_phone_type_select);
        } else {
            tvYd.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            llYd.setBackgroundResource(R.drawable.bg_phone_type);
        }
    }
}
