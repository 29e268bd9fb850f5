/*
 * Shows the caller's price list as horizontal cards, with a single selection held in each price's
 * select flag. The list reference is kept rather than copied, so the flags are set on the caller's
 * own objects and stay on them after the dialog closes.
 */
package com.elrovan.app.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.app.adapter.VipAdapter2;
import com.elrovan.app.bean.VipBean;
import com.fusion.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the VIP prices as VipAdapter2 cards; a tap marks that price as the selected one (the first
 * is selected at start). Buy reports the selected price id (the caller dismisses after payment);
 * close dismisses.
 */
public class VipPriceDialog extends Dialog {

    public RecyclerView recycler;
    public LinearLayout buyLayout;
    public ImageView closeButton;
    public VipAdapter2 adapter;
    public List<VipBean.VipPriceVosBean> prices;
    public OnPriceSelectedListener onPriceSelectedListener;

    public VipPriceDialog(@NonNull Context context, List<VipBean.VipPriceVosBean> prices) {
        super(context);
        // A null list becomes an empty one, so select and the buy button can loop without null
        // checks.
        this.prices = prices != null ? prices : new ArrayList<>();
    }

    public interface OnPriceSelectedListener {
        void onSelected(int vipID);
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener onPriceSelectedListener) {
        this.onPriceSelectedListener = onPriceSelectedListener;
    }

    /**
     * Sets the flag at position and clears the rest, e.g. position 2 of three gives false, false,
     * true; it refreshes the adapter, so it can only run after onCreate has built it.
     */
    public final void select(int position) {
        for (int i = 0; i < prices.size(); i++) {
            prices.get(i).setSelect(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_price);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Only outside touches are blocked here; the close button dismisses.
        setCanceledOnTouchOutside(false);
        recycler = findViewById(R.id.recycler);
        buyLayout = findViewById(R.id.ll_buy);
        closeButton = findViewById(R.id.iv_close);

        adapter = new VipAdapter2(prices);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> select(position));
        // Comes after setAdapter because select refreshes the adapter; an empty list starts with
        // no selection.
        if (!prices.isEmpty()) {
            select(0);
        }

        buyLayout.setOnClickListener(v -> {
            // With no listener, or no flagged price, a tap on buy does nothing and the dialog
            // stays open.
            if (onPriceSelectedListener == null) return;
            for (VipBean.VipPriceVosBean price : prices) {
                if (price.isSelect()) {
                    onPriceSelectedListener.onSelected(price.getId());
                    return;
                }
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }
}
