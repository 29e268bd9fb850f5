package com.elrovan.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.v2.TopBannerBean;

import util.ImageLoader;

import java.util.List;

public class FaceBannerAdapter extends BaseQuickAdapter<TopBannerBean, BaseViewHolder> {
    public List<TopBannerBean> banners;

    public FaceBannerAdapter(@Nullable List<TopBannerBean> data, Activity activity) {
        super(R.layout.face_banner_item, data);
        banners = data;
    }

    /**
     * Appends to the list given to the constructor and reports only the new range. With 3 banners
     * and 2 added, positions 3 and 4 are announced as inserted. Null or empty input does nothing.
     */
    public void addBanners(List<TopBannerBean> newBanners) {
        if (newBanners != null && !newBanners.isEmpty()) {
            int startPosition = banners.size();
            banners.addAll(newBanners);
            notifyItemRangeInserted(startPosition, newBanners.size());
        }
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, TopBannerBean item) {

        ImageView ivBanner = helper.getView(R.id.iv_banner);
        FrameLayout flAd = helper.getView(R.id.fl_ad);

        String url = item.getGroupImg1();

        // Type 1 items and items with an empty URL get no image, so the image of the banner a row
        // showed before is cleared. The loader is picked by URL suffix, and anything not ending in
        // gif or webp gets rounded corners of radius 50.
        if (item.getType() == 1 || TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(getContext(), null, ivBanner);
        }
        if (item.getType() != 1) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (url.endsWith("gif")) {
                ImageLoader.loadGif(getContext(), url, ivBanner);
            } else if (url.endsWith("webp")) {
                ImageLoader.loadWebp(getContext(), ivBanner, url);
            } else {
                ImageLoader.loadImageWithRadius(getContext(), url, ivBanner, 50.0f);
            }
        }
    }
}
