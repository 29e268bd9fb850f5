/*
 * Binds a list of Integer drawable resource ids, setting each directly on the iv_name image view;
 * the protected constructor gives the superclass layout id 0 and no list.
 */
package com.elrovan.app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;

public class VipImgAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder helper, Integer item) {
        ImageView ivName = helper.getView(R.id.iv_name);
        ivName.setImageResource(item);
    }

    protected VipImgAdapter() {
        super(0, null);
    }
}
