/*
 * Renders a price chip for each SKU option of a card group. Each chip shows the option's price
 * twice and takes its selected or plain style from the option's check flag.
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

public class QYAdapter2 extends BaseQuickAdapter<CardBean.QyCardSkusBean.QyCardSkuVosBean, BaseViewHolder> {

    public QYAdapter2(@Nullable List<CardBean.QyCardSkusBean.QyCardSkuVosBean> data) {
        super(R.layout.qy_item2, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CardBean.QyCardSkusBean.QyCardSkuVosBean item) {
        LinearLayout ll50 = helper.getView(R.id.ll_50);
        TextView tvXj50 = helper.getView(R.id.tv_xj50);
        TextView tvYj50 = helper.getView(R.id.tv_yj50);

        // Both texts come from getPrice. A price of 50 reads 50元 on the first line and 售价50元 on
        // the second.
        tvXj50.setText(item.getPrice() + "元");
        tvYj50.setText("售价" + item.getPrice() + "元");

        // Each branch sets both text colors and the background, so recycling never mixes the
        // styles of two items. Selection lives only in the options' check flags, and this method
        // reads them without changing them.
        if (item.isCheck()) {
            tvXj50.setTextColor(getContext().getResources().getColor(R.color.color_FF333B));
            tvYj50.setTextColor(getContext().getResources().getColor(R.color.color_FF333B));
            ll50.setBackgroundResource(R.drawable.bg_phone_type_select);
        } else {
            tvXj50.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            tvYj50.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            ll50.setBackgroundResource(R.drawable.bg_phone_type);
        }

    }
}
