/*
 * Binds a list of strings, writing each into the tv_name text view; the protected constructor
 * gives the superclass layout id 0 and no list.
 */
package com.elrovan.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;

public class VipTextAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
    }

    protected VipTextAdapter() {
        super(0, null);
    }
}
