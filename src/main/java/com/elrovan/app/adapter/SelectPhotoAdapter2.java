/*
 * Binds RecordsBean rows that carry an effect object into the selectphoto_itme layout: a title, a
 * make button, a free-trial button and a preview that is either a video or an image. Trial state
 * is read from UserManager and AppUtils on every bind, so a rebind after those change refreshes
 * the labels and the visibility of the free button. A video preview prefers a local file recorded
 * in BaseApplication's video file map under the effect id, and streams the remote URL otherwise.
 * Taps on the two buttons go to the OnItemClickListener given through setListener, and the back
 * view finishes the Activity passed to the constructor.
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
import com.elrovan.app.bean.v2.RecordsBean;

import util.AppUtils;
import util.ImageLoader;
import util.UserManager;

import java.io.File;
import java.util.List;

import log.Logger;

public class SelectPhotoAdapter2 extends BaseQuickAdapter<RecordsBean, BaseViewHolder> {
    /**
     * Read only when a button is tapped, so setListener must be called before any row can be
     * clicked; until then it is null.
     */
    public OnItemClickListener listener;
    public Activity activity;

    public interface OnItemClickListener {
        void onSelectClick(View view, RecordsBean recordsBean, int position);
        void onFreeClick(View view, RecordsBean recordsBean, int position);
    }


    public SelectPhotoAdapter2(@Nullable List<RecordsBean> data, Activity activity) {
        super(R.layout.selectphoto_itme, data);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecordsBean item) {

        // Everything below, including the click listeners, is set only for items that have an
        // effect object.
        if (item.getImgEffectVo() != null) {

            addChildClickViewIds(R.id.ll_select_photo);
            VideoView videoView = helper.getView(R.id.video);
            ImageView imgView = helper.getView(R.id.iv_img);
            TextView toolbarName = helper.getView(R.id.toolbar_name);
            TextView tvNum = helper.getView(R.id.tv_num);
            TextView tvCommMake = helper.getView(R.id.tv_comm_make);
            LinearLayout llLeftBack = helper.getView(R.id.ll_left_back);
            toolbarName.setText(item.getImgEffectVo().getTitle());
            LinearLayout llSelectPhoto = helper.getView(R.id.ll_select_photo);
            LinearLayout linearLayout2 = helper.getView(R.id.ll_select_free);
            // 判断是否显示免费字样
            if (UserManager.getInstance().isFreeTrialOpen() && !AppUtils.isVip()) {
                // A positive remaining count is shown as is; at zero or below the default count is
                // shown instead, so 0 left with a default of 3 reads 免费试用(3).
                if (UserManager.getInstance().getFreeCount() > 0)
                    tvNum.setText("免费试用(" + UserManager.getInstance().getFreeCount() + ")");
                else
                    tvNum.setText("免费试用(" + UserManager.getInstance().getDefaultFreeCount() + ")");

                // The free button also needs canUseFreeTrial to pass; only then is it shown and
                // the main button relabelled VIP制作.
                if (AppUtils.canUseFreeTrial(getContext()) && !AppUtils.isVip()) {
                    linearLayout2.setVisibility(View.VISIBLE);
                    tvCommMake.setText("VIP制作");
                } else {
                    // 不显示
                    linearLayout2.setVisibility(View.GONE);
                    tvCommMake.setText("一键制作");
                }
            } else {
                // Here the counter text is left unchanged; only the free button is hidden and the
                // main label reset.
                linearLayout2.setVisibility(View.GONE);
                tvCommMake.setText("一键制作");
            }

            String videoUrl = item.getImgEffectVo().getVideoUrl() ;
            if (!TextUtils.isEmpty(videoUrl)) {
                imgView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // The cache map is keyed by the effect id as a string, so id 42 looks up "42".
                String key = "" + item.getImgEffectVo().getImgEffectId();
                String localPath = BaseApplication.getVideoFileMap().get(key);
                if(localPath!=null){
                    File cachedFile = new File(localPath);
                    // A recorded path whose file no longer exists is removed from the map before
                    // streaming, so later binds of this effect do not find the dead path.
                    if(!cachedFile.exists()){
                        BaseApplication.getVideoFileMap().remove(key);
                        AppUtils.playVideo(videoView, videoUrl);
                    }else{
                        Logger.debug("video---" + localPath);
                        AppUtils.playLocalVideo(videoView, localPath, videoUrl, key);

                    }

                }else{
                    Logger.debug("video2---" + videoUrl);
                    AppUtils.playVideo(videoView, videoUrl);
                }



            } else {
                videoView.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                String url = item.getImgEffectVo().getTemplateUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The loader is chosen by URL suffix: gif first, then webp, then the plain
                    // loader for anything else; loadWebp takes the view before the URL.
                    if(url.endsWith("gif")){
                        ImageLoader.loadGif(getContext(), url, imgView);

                    }else if(url.endsWith("webp")){
                        ImageLoader.loadWebp(getContext(),imgView,url);
                    }else{
                        ImageLoader.loadImage(getContext(), url, imgView);

                    }
                } else {
                    ImageLoader.loadImage(getContext(), url, imgView);

                }


            }














            llSelectPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, not when bound, so it reflects inserts or
                    // removals made after binding.
                    listener.onSelectClick(v, item, helper.getLayoutPosition());

                }
            });
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFreeClick(v, item, helper.getLayoutPosition());

                }
            });
            llLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back view closes the whole Activity given to the constructor.
                    activity.finish();
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
