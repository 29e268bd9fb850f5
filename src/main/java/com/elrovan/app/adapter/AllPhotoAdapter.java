/*
 * Binds MediaBean items to image cells. The item at position 0 whose path is "All" shows the
 * drawable held in its img field. Every other item loads its image from the local file at its
 * path.
 */
package com.elrovan.app.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.MediaBean;

import util.ImageLoader;

import java.io.File;
import java.util.List;

public class AllPhotoAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    public AllPhotoAdapter(@Nullable List<MediaBean> data) {
        super(R.layout.all_phioto_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MediaBean item) {
        ImageView ivImg = helper.getView(R.id.iv_all_img);
        // Both tests must hold for the drawable. An "All" path at any other position goes to the
        // file loader, as a file named "All".
        if (item.getPath().equals("All") && helper.getLayoutPosition() == 0) {
            ivImg.setImageResource(item.img);
        } else {
            ImageLoader.loadUri(getContext(), Uri.fromFile(new File(item.getPath())), ivImg);
        }
    }
}
