/*
 * Shows one image per record, preferring the animated URL and falling back to the static one.
 */
package com.elrovan.app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.v2.TopBannerChildBean;

import util.ImageLoader;

import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<TopBannerChildBean.PageBean.RecordsBean, BaseViewHolder> {

    public PhotoListAdapter(@Nullable List<TopBannerChildBean.PageBean.RecordsBean> data) {
        super(R.layout.photo_list_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TopBannerChildBean.PageBean.RecordsBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);

        String gifUrl = item.getBannerImgGif();
        String pjUrl = item.getBannerImgPj();

        // A non-empty gif URL always wins. Its suffix picks the loader: a URL ending in gif goes
        // to the GIF loader, one ending in webp to the WebP loader, any other to the plain loader.
        if (!TextUtils.isEmpty(gifUrl)) {
            if (gifUrl.endsWith("gif")) {
                ImageLoader.loadGif(getContext(), gifUrl, ivImg);
            } else if (gifUrl.endsWith("webp")) {
                ImageLoader.loadWebp(getContext(), ivImg, gifUrl);
            } else {
                ImageLoader.loadImage(getContext(), gifUrl, ivImg);
            }
        } else {
            // Reached only when the gif URL is null or empty. The static URL is passed even if it
            // is empty too, so the outcome is left to ImageLoader.
            ImageLoader.loadImage(getContext(), pjUrl, ivImg);
        }
    }
}
