/*
 * Fills marquee rows with a RightTextBean's start and end texts, and gives each bound row a random
 * width and a fixed height.
 */
package com.elrovan.app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.v2.RightTextBean;

import java.util.Random;

public class MarqueeAdapter extends BaseQuickAdapter<RightTextBean, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder helper, RightTextBean item) {
        helper.setText(R.id.tv_start, item.getStart());
        helper.setText(R.id.tv_end, item.getEnd());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // nextInt(201) returns 0 to 200, so the width falls between 600 and 800 pixels. A new
        // width is drawn every time the row is rebound.
        layoutParams.width = new Random().nextInt(201) + 600;
        layoutParams.height = 120;
    }

    /**
     * Protected, so only subclasses or classes in this package create it. Layout id 0 and a null
     * list go to the base adapter.
     */
    protected MarqueeAdapter() {
        super(0, null);
    }
}
