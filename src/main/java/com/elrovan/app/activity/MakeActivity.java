/*
 * Submits a photo for an effect and waits for the finished result. initView shows a preview and a
 * banner. initData sends the photo as base64 with the effect id. A successful submit uses up a
 * free or paid count and starts polling with the returned log id. Each status reply either
 * delivers the result (message 300), schedules another poll in 2000 ms, or fails (message 400).
 * Message 300 opens SuccessActivity, downloading the video on TaskExecutor first when there is
 * one, and message 400 sets a failed flag and closes. Both back paths ask for confirmation before
 * leaving.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import c4.MakePresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.bean.MakeBean;
import com.elrovan.app.bean.v2.ImgStatusBean;

import d4.MakeView;

import app.dialog.ConfirmDialog;

import util.AppUtils;
import util.ImageLoader;
import util.TaskExecutor;
import util.UserManager;
import g4.UserManager2;

import x3.AdBannerHelper;

import java.util.HashMap;
import java.util.Map;

public class MakeActivity extends BaseActivity<MakePresenter> implements MakeView, View.OnClickListener {

     /**
      * Read from SPUtils key "id" in initView and sent as "imgEffectId" in initData.
      */
     public int effectId;
     public String photoPath;
     public String cachedUrl;
    @BindView(R.id.iv_img)
    public ImageView make_img;
    /**
     * Log id returned by a successful submit. Every poll sends it as "id", and it also names the
     * downloaded video file.
     */
    public String userEffectLogId;
    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;
    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;

    @BindView(R.id.fl_ad)
    public FrameLayout fl_ad;

    public ConfirmDialog exitDialog;
    public String videoUrl;
    public String effectImgUrl;
    /**
     * Bound to the main looper and used only for the delayed re-polls, so onDestroy can cancel
     * them by removing pollRunnable.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sends the same status request as message 100. It is scheduled after a status-1 reply.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, Object> params = new HashMap<>();
            params.put("id", userEffectLogId);
            presenter.pollStatus(params);
        }
    };
    /**
     * Path returned by AppUtils.downloadVideo. It is written on the TaskExecutor thread and passed
     * to SuccessActivity as "VideoUrl".
     */
    public String localVideoUrl = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_make;
    }

    @Override
    public void initView() {
        toolbar_name.setVisibility(View.GONE);
        ll_left_back.setOnClickListener(this);
        photoPath = getIntent().getStringExtra("photo_path");
        cachedUrl = SPUtils.getInstance().getString("url");
        effectId = SPUtils.getInstance().getInt("id");
        // Picks the loader by suffix: a cached URL ending in "gif" uses loadGif, "webp" uses
        // loadWebp, and anything else uses loadImage. With no cached URL, the local photo at
        // photoPath is shown instead. loadWebp takes the view before the URL.
        if (!TextUtils.isEmpty(cachedUrl)) {
            if (cachedUrl.endsWith("gif")) {
                ImageLoader.loadGif(getApplicationContext(), cachedUrl, make_img);
            } else if (cachedUrl.endsWith("webp")) {
                ImageLoader.loadWebp(getApplicationContext(), make_img, cachedUrl);
            } else {
                ImageLoader.loadImage(getApplicationContext(), cachedUrl, make_img);
            }
        } else {
            ImageLoader.loadImage(getApplicationContext(), photoPath, make_img);
        }
        new AdBannerHelper(this).showBanner(fl_ad, 1);
    }

    @Override
    public MakePresenter createPresenter() {
        return new MakePresenter();
    }

    @Override
    public void initData() {
        String base64Image = ImageLoader.toBase64(photoPath);
        Map<String, Object> map = new HashMap<>();
        map.put("img", base64Image);
        map.put("imgEffectId", effectId);
        // -1 means no "sendType" key is added. Values 0 and 1 also decide in onMakeSuccess which
        // count is used.
        int type = UserManager2.getInstance().getMakeType();
        if (type != -1) {
            map.put("sendType", type);
        }
        presenter.submit(map);
    }

    @Override
    public void onMakeSuccess(MakeBean result) {
        // Two separate checks: type 0 uses a free count, type 1 uses a paid count, and any other
        // value, such as -1, uses neither. The count is taken when the submit succeeds, before the
        // final result is known.
        if(UserManager2.getInstance().getMakeType() == 0) {
            UserManager.getInstance().useFreeCount();
        }
        if(UserManager2.getInstance().getMakeType() == 1) {
            UserManager.getInstance().usePaidCount();
        }
        userEffectLogId = result.getUserEffectLogId();
        Message msg = Message.obtain();
        msg.what = 100;
        // Polling starts through messageHandler with code 100 rather than by calling the presenter
        // directly.
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onError(String msg) {
        // For messages containing 600 or 700, only the text after the first "--" is shown;
        // "600--Busy" shows "Busy", and a message without "--" is shown whole.
        if (msg.contains("600") || msg.contains("700")) {
            int index = msg.indexOf("--");  // 找到分隔符的位置
            String cleanErrorMessage = index < 0 ? msg : msg.substring(index + 2);
            showToast( cleanErrorMessage);
        } else {
            showToast( msg);
        }
        // Every error path, including the toasts above, ends in message 400, which sets the failed
        // flag and closes the screen.
        Message message = Message.obtain();
        message.what = 400;
        messageHandler.sendMessage(message);
    }

    // 100: poll status, 300: result ready, 400: failed
    public Handler messageHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", userEffectLogId);
                    presenter.pollStatus(params);
                    break;
                case 300:
                    if(videoUrl != null){
                        showLoading();
                        // The download runs on TaskExecutor instead of the handler's thread.
                        // SuccessActivity then receives the image URL, the local video path, and
                        // the remote video URL.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {

                                // Example: log id "42" gives the file name "VideoUrl42".
                                String fileName = "VideoUrl" + userEffectLogId;
                                localVideoUrl = AppUtils.downloadVideo(fileName,videoUrl);
                                hideLoading();

                                Intent intent = new Intent(MakeActivity.this, SuccessActivity.class);
                                intent.putExtra("imgUrl", effectImgUrl);
                                intent.putExtra("VideoUrl", localVideoUrl);
                                intent.putExtra("SaveUrl", videoUrl);
                                ActivityUtils.startActivity(intent);
                                finish();
                            }
                        });

                    }else {
                        // When there is no video, only the effect image URL is passed on.
                        Intent intent = new Intent(MakeActivity.this, SuccessActivity.class);
                        intent.putExtra("imgUrl", effectImgUrl);
                        ActivityUtils.startActivity(intent);
                        finish();
                    }
                    break;
                case 400:
                    // On failure, the make-failed flag is set to 1 before the screen closes.
                    UserManager2.getInstance().setMakeFailedFlag(1);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onStatusResult(ImgStatusBean result) {
        // Status 0 stores both result URLs and sends 300. Status 1 schedules pollRunnable after
        // 2000 ms, and each following status-1 reply schedules another, so polling repeats about
        // every 2 seconds. Any other status sends 400.
        if (result.getStatusType() == 0) {
            effectImgUrl = result.getEffectImgNew();
            videoUrl = result.getVideoUrlNew();
            Message msg = Message.obtain();
            msg.what = 300;
            messageHandler.sendMessage(msg);
        } else if (result.getStatusType() == 1) {
            mainHandler.postDelayed(pollRunnable, 2000);
        } else {
            Message message = Message.obtain();
            message.what = 400;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onCommonFailed(String code, String msg) {
        // The failure is shown with an "onCommonFailed--" prefix and then ends the screen the same
        // way as onError, through message 400.
        showToast("onCommonFailed--" + msg);
        Message message = Message.obtain();
        message.what = 400;
        messageHandler.sendMessage(message);
    }
    @Override
    public void onBackPressed() {
        // The default back action is replaced: the screen closes only when the dialog is
        // confirmed, and cancel just dismisses it.
        ConfirmDialog dialog = new ConfirmDialog(this, "\u6e29\u99a8\u63d0\u793a", "\u4f5c\u54c1\u6b63\u5728\u5236\u4f5c\u4e2d\uff0c\u4f60\u786e\u5b9a\u8981\u79bb\u5f00\u5417\uff1f", "\u786e\u5b9a", "\u518d\u7b49\u7b49");
        dialog.show();
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_back:
                // Shows the same confirmation dialog as onBackPressed, kept in exitDialog so the
                // listener can dismiss it.
                exitDialog = new ConfirmDialog(this, "\u6e29\u99a8\u63d0\u793a", "\u4f5c\u54c1\u6b63\u5728\u5236\u4f5c\u4e2d\uff0c\u4f60\u786e\u5b9a\u8981\u79bb\u5f00\u5417\uff1f", "\u786e\u5b9a", "\u518d\u7b49\u7b49");
                exitDialog.show();
                exitDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        exitDialog.dismiss();
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending delayed poll so no status request is scheduled after the activity is
        // destroyed.
        mainHandler.removeCallbacks(pollRunnable);
    }

}
