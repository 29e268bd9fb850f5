/*
 * Binds RecordsBean rows into face_item cells of three kinds. An item type of 1 makes an ad cell
 * whose banner goes into fl_ads; other items are split by bingType, where 1 reads the group object
 * and any other value reads the single effect object. Ad cells hop through TaskExecutor and then
 * post onto flAds, so AdBannerHelper is built on the main thread with the Activity given to the
 * constructor. Image cells pick a loader by URL suffix, and the title overlay is hidden whenever
 * the chosen title is empty.
 */
package com.elrovan.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.v2.RecordsBean;

import util.ImageLoader;
import util.TaskExecutor;

import java.util.List;

import log.Logger;

import x3.AdBannerHelper;

public class SubAdapter extends BaseQuickAdapter<RecordsBean, BaseViewHolder> {
    /**
     * The same list object that is handed to the superclass constructor.
     */
    public List<RecordsBean> beans;
    public Activity activity;

    public SubAdapter(@Nullable List<RecordsBean> data, Activity activity) {
        super(R.layout.face_item, data);
        this.beans = data;
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecordsBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivType = helper.getView(R.id.iv_type);
        TextView tvTxName = helper.getView(R.id.tv_tx_name);
        FrameLayout ftContainer = helper.getView(R.id.ft_container);
        FrameLayout flAds = helper.getView(R.id.fl_ads);
        if (item.getItemType() == 1) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // View.post runs the banner setup on the main thread after the executor hop; a
                    // new AdBannerHelper is created each time this row is bound.
                    flAds.post(new Runnable() {
                        @Override
                        public void run() {
                            AdBannerHelper adBannerHelper = new AdBannerHelper(activity);
                            adBannerHelper.showBanner(flAds, 1);
                            adBannerHelper.setAdListener(new AdBannerHelper.AdListener() {
                                @Override
                                public void onError() {
                                    // Only errors are logged, with the position read when the
                                    // callback fires; clicks and cached rewards do nothing.
                                    Logger.debug("onError----" + helper.getLayoutPosition());

                                }

                                @Override
                                public void onClick() {

                                }

                                @Override
                                public void onRewardVideoCached() {

                                }
                            });
                        }
                    });
                }
            });
        } else {
            // bingType 1 needs a non-null group object; every other value needs a non-null effect
            // object, as each branch reads it without a check.
            if (item.getBingType() == 1) {
                ivType.setImageResource(R.mipmap.type1);
                String url = item.getImgEffectGroupVo().getGroupBannerImg2();
                if (!TextUtils.isEmpty(url)) {
                    if(url.endsWith("gif")){
                        ImageLoader.loadGif(getContext(), url, ivImg);

                    }else if(url.endsWith("webp")){
                        ImageLoader.loadWebp(getContext(),ivImg,url);
                    }else{
                        ImageLoader.loadImage(getContext(), url, ivImg);

                    }
                } else {
                    // no image: the one of the row this view showed before is cleared
                    ImageLoader.loadImage(getContext(), url, ivImg);
                }
                // An empty group title hides the whole title container rather than showing a blank
                // label.
                if (TextUtils.isEmpty(item.getImgEffectGroupVo().getGroupTitle())) {
                    ftContainer.setVisibility(View.GONE);
                } else {
                    tvTxName.setText(item.getImgEffectGroupVo().getGroupTitle());
                    ftContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(item.getImgEffectVo().getTitle())) {
                    ftContainer.setVisibility(View.GONE);
                } else {
                    tvTxName.setText(item.getImgEffectVo().getTitle());
                    ftContainer.setVisibility(View.VISIBLE);
                }
                // Effect cells show the type0 badge, while group cells show type1.
                ivType.setImageResource(R.mipmap.type0);
                String bannerImgGif = item.getImgEffectVo().getBannerImgGif();
                String url = item.getImgEffectVo().getTemplateUrl();
                // The banner gif field wins whenever it is non-empty, whatever its suffix, so a
                // value ending in webp still goes to loadWebp; the template URL is only the
                // fallback.
                if (!TextUtils.isEmpty(bannerImgGif)) {
                    if(bannerImgGif.endsWith("gif")){
                        ImageLoader.loadGif(getContext(), bannerImgGif, ivImg);

                    }else if(bannerImgGif.endsWith("webp")){
                        ImageLoader.loadWebp(getContext(),ivImg,bannerImgGif);
                    }else{
                        ImageLoader.loadImage(getContext(), bannerImgGif, ivImg);

                    }
                } else { // 再用模板图
                    if (!TextUtils.isEmpty(url)) {
                        if(url.endsWith("gif")){
                            ImageLoader.loadGif(getContext(), url, ivImg);

                        }else if(url.endsWith("webp")){
                            ImageLoader.loadWebp(getContext(),ivImg,url);
                        }else{
                            ImageLoader.loadImage(getContext(), url, ivImg);

                        }
                    } else {
                        // no image: the one of the row this view showed before is cleared
                        ImageLoader.loadImage(getContext(), url, ivImg);
                    }
                }
            }
        }


    }
}
