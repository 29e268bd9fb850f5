/*
 * Binds each template record to a full page with a title, a back button, a select button and an
 * optional free-trial button. A page plays the record's video when it has a video URL, and
 * otherwise loads its template image. The video plays from a cached file when BaseApplication's
 * video map holds an existing file for the record's effect id, and from the network URL otherwise;
 * a map entry pointing at a missing file is removed along the way. Select and free-trial taps go
 * to the listener set through setListener, and back finishes the activity passed in.
 */
package com.elrovan.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.BaseApplication;
import com.elrovan.app.bean.v2.TopBannerChildBean;

import util.AppUtils;
import util.ImageLoader;
import util.UserManager;

import java.io.File;
import java.util.List;

import log.Logger;

public class SelectPhotoAdapter extends BaseQuickAdapter<TopBannerChildBean.PageBean.RecordsBean, BaseViewHolder> {

    /**
     * Each callback receives the tapped view, the bound record and the row's layout position read
     * at tap time.
     */
    public interface OnPhotoActionListener {
        void onSelect(View view, TopBannerChildBean.PageBean.RecordsBean item, int position);
        void onFreeTrial(View view, TopBannerChildBean.PageBean.RecordsBean item, int position);
    }
    /**
     * Finished when the back button on any page is tapped.
     */
    public Activity activity;
    /**
     * Set through setListener and called on each tap with no null check, so it must be set before
     * the user can tap select or free trial.
     */
    public OnPhotoActionListener listener;

    public SelectPhotoAdapter(@Nullable List<TopBannerChildBean.PageBean.RecordsBean> data,Activity activity) {
        super(R.layout.selectphoto_itme, data);
        this.activity=activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TopBannerChildBean.PageBean.RecordsBean item) {
        // Registers the select button's id for the base adapter's child-click handling. This runs
        // on every bind, and the same view also gets a direct click listener further down.
        addChildClickViewIds(R.id.ll_select_photo);

        VideoView videoView = helper.getView(R.id.video);
        ImageView imageView = helper.getView(R.id.iv_img);
        TextView toolbar_name=helper.getView(R.id.toolbar_name);
        TextView tvNum=helper.getView(R.id.tv_num);
        LinearLayout llLeftBack=helper.getView(R.id.ll_left_back);

        toolbar_name.setText(item.getTitle());

        LinearLayout llSelectPhoto = helper.getView(R.id.ll_select_photo);
        LinearLayout llSelectNum = helper.getView(R.id.ll_select_free);

        // The free-trial button shows only while the trial is open and the user is not VIP. Its
        // count is the remaining free count, or the default count once that is 0 or less. For
        // example, remaining 0 with default 3 reads 免费试用(3).
        if (UserManager.getInstance().isFreeTrialOpen()&&!AppUtils.isVip()) {
            if (UserManager.getInstance().getFreeCount() > 0) {
                tvNum.setText("免费试用(" + UserManager.getInstance().getFreeCount() + ")");
            } else {
                tvNum.setText("免费试用(" + UserManager.getInstance().getDefaultFreeCount()+ ")");
            }
            llSelectNum.setVisibility(View.VISIBLE);
        } else {
            llSelectNum.setVisibility(View.GONE);
        }


        String url = item.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            // Concatenation turns the effect id into the string key the video map is looked up by.
            String imgEffectId = item.getImgEffectId() + "";

            String filePath = BaseApplication.getVideoFileMap().get(imgEffectId);

            // 缓存的视频文件不存在时移除记录，改用网络地址
            if (filePath != null) {
                // An entry can name a file that no longer exists. It is removed so later binds
                // fall straight to the network branch, and this bind streams the URL instead.
                boolean fileExists = new File(filePath).exists();
                if (!fileExists) {
                    BaseApplication.getVideoFileMap().remove(imgEffectId);
                    AppUtils.playVideo(videoView, url);
                } else {
                    Logger.debug("video---" + filePath);
                    // The cached file is played, and the network URL and effect id are handed over
                    // along with it.
                    AppUtils.playLocalVideo(videoView, filePath, url, imgEffectId);
                }
            } else {
                // No cached entry for this effect id, so the network URL is played.
                AppUtils.playVideo(videoView, url);
            }

        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The suffix picks the loader. An empty template URL still goes to loadImage.
            if (!TextUtils.isEmpty(item.getTemplateUrl())) {
                if (item.getTemplateUrl().endsWith("gif")) {
                    ImageLoader.loadGif(getContext(), item.getTemplateUrl(), imageView);
                } else if (item.getTemplateUrl().endsWith("webp")) {
                    ImageLoader.loadWebp(getContext(), imageView, item.getTemplateUrl());
                } else {
                    ImageLoader.loadImage(getContext(), item.getTemplateUrl(), imageView);
                }
            } else {
                ImageLoader.loadImage(getContext(), item.getTemplateUrl(), imageView);
            }
        }

        // Listeners are attached again on every bind so they capture the current item. The
        // position is read at tap time, not at bind time.
        llSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(view, item, helper.getLayoutPosition());
            }
        });

        llSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFreeTrial(view, item, helper.getLayoutPosition());
            }
        });

        llLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }

    // 关键：当视图从屏幕分离时释放播放器
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Runs for image pages too, whose VideoView is only hidden. The null check covers a holder
        // that has no view with this id.
        VideoView videoView = holder.getView(R.id.video);
        if (videoView != null) {
            videoView.stopPlayback(); // 释放视频资源
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives taps.
     */
    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }
}
