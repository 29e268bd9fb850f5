/*
 * Renders order rows from OrderDeatilBean: order id, account, face value, time, the three amounts
 * and a state label. Tapping the customer-service block opens CustomerServiceActivity. Tapping the
 * order block copies the order id to the clipboard and shows a toast. Both listeners are set again
 * on every bind, replacing the ones a recycled row held, so each tap acts on the item currently
 * shown.
 */
package com.elrovan.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.activity.CustomerServiceActivity;
import com.elrovan.app.bean.coupon.OrderDeatilBean;

import util.ImageLoader;
import util.ToastUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderDeatilBean, BaseViewHolder> {

    public OrderAdapter(@Nullable List<OrderDeatilBean> data) {
        super(R.layout.order_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderDeatilBean item) {
        TextView tvState = helper.getView(R.id.tv_state);
        TextView tvOrderId = helper.getView(R.id.tv_orderId);
        TextView tvAccount = helper.getView(R.id.tv_account);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvCostPrice = helper.getView(R.id.tv_costPrice);
        TextView tvCouponPrice = helper.getView(R.id.tv_couponPrice);
        TextView tvPrice = helper.getView(R.id.tv_price);
        LinearLayout llCustomerService = helper.getView(R.id.ll_CustomerService);
        LinearLayout llOrder = helper.getView(R.id.ll_order);


        ImageView iv_s = helper.getView(R.id.iv_s);
        ImageView iv_x = helper.getView(R.id.iv_x);
        // Both icon views load the same getIconImg value.
        ImageLoader.loadImage(getContext(), item.getIconImg(), iv_s);
        ImageLoader.loadImage(getContext(), item.getIconImg(), iv_x);

        tvOrderId.setText("订单号:" + item.getOrderId());
        tvAccount.setText("充值账号:" + item.getChargeAccount());
        tvMoney.setText("充值面额:" + item.getProductPrice());
        tvTime.setText("充值时间:" + item.getCreateTime());

        // The amounts are printed as the bean holds them. Nothing here derives one from the
        // others.
        tvCostPrice.setText("总价 ¥" + item.getCostPrice());
        tvCouponPrice.setText("优惠 ¥" + item.getCouponPrice());
        tvPrice.setText("实付 ¥" + item.getPrice());
        // States 0, 1 and 2 map to success, processing and failure. Any other value leaves the
        // state text the recycled row showed before.
        switch (item.getQyOrderState()) {
            case 0:
                tvState.setText("充值成功");
                break;
            case 1:
                tvState.setText("处理中");
                break;
            case 2:
                tvState.setText("充值失败");
                break;

        }

        llCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No context is passed; the utility picks the one it starts the activity from.
                ActivityUtils.startActivity(CustomerServiceActivity.class);
            }
        });

        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this bind's item, so the copied text is the order id of
                // the row as it is now.
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is a fixed string; only the text, the order id, is what gets
                // pasted.
                ClipData clip = ClipData.newPlainText("label", item.getOrderId());
                cmb.setPrimaryClip(clip);
                ToastUtils.show(getContext(), "复制成功");
            }
        });
    }
}
