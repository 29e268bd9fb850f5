/*
 * Shows each ShareBean as one share_item row, with its name as the label and its image as the
 * icon.
 */
package com.elrovan.app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.ShareBean;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {


    public ShareAdapter(@Nullable List<ShareBean> data) {
        super(R.layout.share_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShareBean item) {
        helper.setText(R.id.tv_share, item.name);
        // getImage is passed to setImageResource, so it must return a drawable resource id.
        helper.setImageResource(R.id.iv_share, item.getImage());
    }
}
