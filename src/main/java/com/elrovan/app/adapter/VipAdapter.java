/*
 * Renders VipPriceVosBean price options as vip_money_item cards. convert first sets the duration
 * label and the main amount from the time type, then derives the secondary price line from that
 * label, then applies size, background and text colors from the select and disposable flags.
 * setItemSize and setWidth turn dp into pixels with the screen density and resize the card and its
 * iv_xshd image; both run on each bind that gets past the time-type check, so a recycled card
 * takes the size of its current selection state.
 */
package com.elrovan.app.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.VipBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import log.Logger;

public class VipAdapter extends BaseQuickAdapter<VipBean.VipPriceVosBean, BaseViewHolder> {


    public VipAdapter(@Nullable List<VipBean.VipPriceVosBean> data) {
        super(R.layout.vip_money_item, data);
    }

    /**
     * Rounds dp to pixels half up: 124 dp at density 3 gives 372 px and a 6 dp top gives 18 px.
     * The side and bottom margins are 10 raw pixels, not dp. setLayoutParams is called only when
     * the params support margins; otherwise width and height are written into the existing params
     * object without it.
     */
    public final void setItemSize(BaseViewHolder helper,int widthDp,int heightDp,int top){
        float density = helper.itemView.getContext().getResources().getDisplayMetrics().density;
        int pixelMargin = (int) (top * density + 0.5f);
        LinearLayout mainLayout =  helper.itemView.findViewById(R.id.ll_vip_item);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();

// 设置宽度和高度
        layoutParams.width = (int) (widthDp * density + 0.5f);
        layoutParams.height = (int) (heightDp * density + 0.5f);

// 动态设置边距
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int margin = 10 ; // 左右和底部边距10px
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(margin, pixelMargin, margin, margin);

// 应用修改后的LayoutParams
            mainLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * When matchParent is true, widthDp is ignored and the image fills the parent width.
     */
    public final void setWidth(BaseViewHolder helper,int widthDp,boolean matchParent){
        float density = helper.itemView.getContext().getResources().getDisplayMetrics().density;
        // For example 116 dp at density 2 gives 232 px.
        int pixelWidth = (int) (widthDp * density + 0.5f);
        ImageView ivXshd = helper.itemView.findViewById(R.id.iv_xshd);
        ViewGroup.LayoutParams layoutParams = ivXshd.getLayoutParams();
        if (matchParent) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = pixelWidth;
        }
// 也可以动态改变高度
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

// 应用修改后的LayoutParams
        ivXshd.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VipBean.VipPriceVosBean item) {
        Logger.debug("vipbean---" + item.getVipTimeType() + "___" + item.getVipTime() + "---" + item.getPrice());
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvM = helper.getView(R.id.tv_m);
        TextView tvY = helper.getView(R.id.tv_y);
        TextView tvMoney = helper.getView(R.id.tv_money);
        ImageView ivXshd = helper.getView(R.id.iv_xshd);
        // Without a time type nothing else runs, so no labels, sizes or colors are set for this
        // row.
        if (item.getVipTimeType() == null) {
            return;
        }
        switch (item.getVipTimeType()) {
            // Day plans show the bean's own time string and the raw price, with no per-unit
            // division and no secondary price line.
            case "DAY":// 按天算
                tvTime.setText(item.getTimeString());
                tvMoney.setText(item.getPrice());
                tvPrice.setText("");
                break;
            case "MONTH":// 按月算
                // The shown amount is per month, cut to the price's own decimals; for example, "90"
                // over 3 months gives 30, "100" over 3 gives 33 and "68.8" over 3 gives 22.9. Any
                // count above 1 gets the 季卡 label.
                int month = item.getVipTime();
                // The price string must parse as a decimal, or new BigDecimal throws
                // NumberFormatException.
                BigDecimal price = new BigDecimal(item.getPrice());
                if (month > 1) {
                    tvTime.setText("季卡");
                } else {
                    tvTime.setText("月卡");
                }
                BigDecimal money = price.divide(BigDecimal.valueOf(month), RoundingMode.DOWN);
                tvMoney.setText("" + money);
                break;
            case "YEAR": // 按年
                int year = item.getVipTime();
                BigDecimal yearPrice = BigDecimal.ZERO;
                // A count of 99 gets the 永久 label and the full price. Other counts divide by years
                // times 12 at the price's own scale, rounding down: "120" over 1 year gives 10,
                // "99" gives 8 and "198.0" gives 16.5.
                if (year == 99) {
                    tvMoney.setText(item.getPrice());
                    tvTime.setText("永久");
                } else {
                    tvTime.setText("年卡");
                    yearPrice = new BigDecimal(item.getPrice()).divide(BigDecimal.valueOf(year * 12), RoundingMode.DOWN);
                    tvMoney.setText("" + yearPrice);
                }
                break;

        }

        // This switch reads the label set above, so the strings in both switches must stay
        // identical. DAY rows get an empty tvPrice above.
        if (!item.getVipTimeType().equals("DAY")) {
            // For example a 3-month "90" row was labelled 季卡 above, so this line reads ¥90/季.
            String s = tvTime.getText().toString();
            switch (s) {
                case "永久":
                    tvPrice.setText("¥" + item.getPrice() + "/永久");
                    break;
                case "年卡":
                    tvPrice.setText("¥" + item.getPrice() + "/年");
                    break;
                case "季卡":
                    tvPrice.setText("¥" + item.getPrice() + "/季");
                    break;
                case "月卡":
                    tvPrice.setText("¥" + item.getPrice() + "/月");
                    break;
            }
        }
        LinearLayout llVipItem = helper.getView(R.id.ll_vip_item);
        // INVISIBLE keeps the price line's space in the layout when tags are present.
        if (TextUtils.isEmpty(item.getTags())) {
            tvPrice.setVisibility(View.VISIBLE);

        } else {
            tvPrice.setVisibility(View.INVISIBLE);

        }
        // The selected card is 8 dp wider and 10 dp taller than the others with a top margin 6 dp
        // smaller, and its iv_xshd spans the full width instead of a fixed 116 dp.
        if (item.isSelect()) {
            llVipItem.setBackgroundResource(R.drawable.vip_selected_bg2);
            setItemSize(helper,124,156,6);
            setWidth(helper,0,true);
        }else{
            llVipItem.setBackgroundResource(R.drawable.vip_norm_bg2);
            setItemSize(helper,116,146,12);
            setWidth(helper,116,false);
        }

        if (item.isDisposable()) {
            // Context.getColor(int) exists only from API 23, so below that these colors stay as
            // the layout sets them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                tvMoney.setTextColor(getContext().getColor(R.color.color_FFE553));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                tvM.setTextColor(getContext().getColor(R.color.color_FFE553));
            tvTime.setTextColor(Color.WHITE); // tv_time
            ivXshd.setVisibility(View.VISIBLE);
            tvY.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                tvTime.setTextColor(getContext().getColor(R.color.color_C3947B));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                tvM.setTextColor(getContext().getColor(R.color.color_FDC6A9));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                tvMoney.setTextColor(getContext().getColor(R.color.color_FDC6A9));
            ivXshd.setVisibility(View.GONE);
            // For non-disposable rows tv_y is hidden only for the 99-year plan; disposable rows
            // always hide it.
            if (item.getVipTimeType().equals("YEAR") && item.getVipTime() == 99) {
                tvY.setVisibility(View.GONE);
            } else {
                tvY.setVisibility(View.VISIBLE);
            }
        }
    }
}
