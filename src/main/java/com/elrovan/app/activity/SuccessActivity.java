/*
 * Shows a finished image or video passed in by intent and lets the user save it to the gallery.
 * Saving is gated behind membership or a rewarded ad, and there is a one-off membership discount
 * with in-app payment. onResume chooses image or video mode by whether imgUrl is empty. Members
 * save at once from onClick; others watch a rewarded ad, then save if free uses remain, or else
 * fetch the VIP list. onVipList may open the discount dialog. Its selection runs requestOrder,
 * then onOrder, which pays on a worker thread and hands the result to handler for the success or
 * failure UI. The presenter is shared through static getters.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import presenters.BasePresenter;
import presenters.MainPresenter;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.UpdateBean;
import com.elrovan.app.bean.VipBean;
import com.elrovan.app.bean.fixImage.FreeBean;
import com.elrovan.app.bean.turntable.TurntableBean;
import com.elrovan.app.weight.VipDiscountDialog;

import views.MainView;

import g4.ActivityResultHelper;
import g4.AppKeys;
import util.AppUtils;
import util.ImageLoader;
import util.TaskExecutor;
import util.ToastUtils;
import g4.UserManager2;
import util.UserManager;

import app.dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import floating.FlagStore;

import log.Logger;

import x3.AdBannerHelper;
import x3.AdManager;

import payment.AuthResult;
import payment.PayResult;

public class SuccessActivity extends BaseActivity<MainPresenter> implements MainView, View.OnClickListener {
    /**
     * Shown only in video mode, which is chosen when imageUrl is empty.
     */
    @BindView(R.id.make_video)
    public VideoView make_video;
    @BindView(R.id.make_img)
    public ImageView imageView;
    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;
    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;
    @BindView(R.id.ll_save_photo)
    public LinearLayout ll_save_photo;
    /**
     * Both are read from the intent in initData. imageUrl decides the mode in onResume and in
     * every save branch.
     */
    public String videoUrl;
    public String imageUrl;
    public ActivityResultHelper activityHelper;
    /**
     * Source handed to saveVideoToAlbum; it is separate from videoUrl, which is only used for
     * playback.
     */
    public String saveUrl;
    //支付宝支付回调
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's what value picks the kind of result.
            switch (msg.what) {
                case 1:
                    // what 1 carries the payV2 result map from onOrder; what 2 carries an
                    // auth result.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.log("vip22222");
                        // The discount dialog exists only if onVipList created one, so the null
                        // check covers payments made without it.
                        if (getVipDialog(SuccessActivity.this) != null) {
                            Logger.log("vip333333");
                            getVipDialog(SuccessActivity.this).dismiss();
                        }
                        // The floating view flagged "live" is closed too, if it is showing.
                        if (FlagStore.isShowing("live")) {
                            FlagStore.dismiss("live");
                        }
                        ((MainPresenter) getPaidPresenter(SuccessActivity.this)).getUserInfo();

                        ((MainPresenter) getRefreshPresenter(SuccessActivity.this)).getVipList();
                    } else {
                        // The whole result string is sent with the failure event before the dialog
                        // is shown.
                        AppUtils.reportEvent(getApplicationContext(), "vip_failed", payResult.toString());
                        new MessageDialog(SuccessActivity.this, "支付失败，请重新支付", "支付失败", R.mipmap.alipay_failed).show();
                    }
                    break;
                case 2:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    authResult.getResultStatus();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays null until onVipList finds a disposable first price item.
     */
    public VipDiscountDialog vipDiscountDialog;

    public static VipDiscountDialog getVipDialog(SuccessActivity activity) {
        return activity.vipDiscountDialog;
    }

    /**
     * All four of these getters return the same presenter field; each call site in the anonymous
     * classes uses its own getter.
     */
    public static BasePresenter getPaidPresenter(SuccessActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter getRefreshPresenter(SuccessActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter getSaveClickPresenter(SuccessActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter getOnClickPresenter(SuccessActivity activity) {
        return activity.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // A missing extra yields null, which TextUtils.isEmpty treats as empty, so an intent
        // without imgUrl runs in video mode.
        imageUrl = getIntent().getStringExtra("imgUrl");
        videoUrl = getIntent().getStringExtra("VideoUrl");
        saveUrl = getIntent().getStringExtra("SaveUrl");
        ll_save_photo.setOnClickListener(this);
        ll_left_back.setOnClickListener(this);
        toolbar_name.setVisibility(View.GONE);
        // Created here and used by onActivityResult and onRequestPermissionsResult, so those rely
        // on initData having run first.
        activityHelper = new ActivityResultHelper(this);

    }


    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * 创建会员订单
     * @param goodsId 商品id
     */
    public void requestOrder(int goodsId) {
        // The created order comes back in onOrder.
        showLoading();
        // Sends the channel, the selected goods id and payTerrace 0; the presenter answers through
        // onOrder or a failure callback.
        Map<String, Object> params = new HashMap<>();
        params.put("channel", AppUtils.getChannel());
        params.put("goodsId", goodsId);
        params.put("payTerrace", 0);
        presenter.createOrder(params);
    }

    @Override
    public void onUpdate(UpdateBean t) {

    }

    @Override
    public void onLogin(LoginBean info) {

    }

    @Override
    public void onCommonFailed(String code, String message) {
        // Failures only hide loading; no message is shown.
        hideLoading();

    }

    @Override
    public void onCommonError(String message) {
        hideLoading();
    }
    @Override
    public void showTurntable(List<TurntableBean> t) {

    }

    @Override
    public void onFree(FreeBean t) {

    }

    @Override
    public void onDrawCount(Object t) {

    }

    @Override
    public void onVipSuccess(LoginBean info) {
        // Reports the success, then stores the new user info under KEY_USER_INFO.
        AppUtils.reportEvent(getApplicationContext(), "vip_success", info.getMemberExpirationTime());
        SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(info));
        String s;
        // An expiry that formats to "2099-09-09" is shown as the permanent-member label; any other
        // date is shown as formatted.
        if(AppUtils.formatDate(info.getMemberExpirationTime()).equals("2099-09-09")) {
            s = "永久会员";
        }else {
            s = AppUtils.formatDate(info.getMemberExpirationTime());
        }
        MessageDialog messageDialog = new MessageDialog(this, "恭喜您成为会员，有效期至："+ s, "支付成功", R.mipmap.alipay_success);
        messageDialog.show();

    }

    @Override
    public void onVipList(VipBean t) {
        // Loading is hidden first, so an empty price list, or a first item that is not disposable,
        // ends with no dialog.
        hideLoading();
        // 只检查第一个价格项
        for (VipBean.VipPriceVosBean datum : t.getVipPriceVos()) {
            Logger.log("vip----"+datum.isDisposable());
            if (datum.isDisposable()){
                vipDiscountDialog = new VipDiscountDialog(this,datum);
                vipDiscountDialog.show();
                vipDiscountDialog.setOnDiscountSelectedListener(new VipDiscountDialog.OnDiscountSelectedListener() {
                    @Override
                    public void onSelected(int id) {
                        // requestOrder shows loading again, so the indicator is requested twice
                        // for one order.
                        showLoading();
                        requestOrder(id);
                    }
                });
            }
            break;
        }
    }


    @Override
    public void onOrder(OderBean order) {
        hideLoading();
        // Without trade data no payment starts, and only a toast is shown.
        if (order.getTrademsg() == null) {
            ToastUtils.show(this, "未获取到订单");
            return;
        }
        // 支付需在子线程调用
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // payV2 runs on the executor thread and returns a result map, which is posted as
                // what 1 to handler. handler was built on the activity's creating thread, so the
                // result is handled there.
                PayTask alipay = new PayTask(SuccessActivity.this);
                Map<String, String> result = alipay.payV2(order.getTrademsg(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onShowVipWindow(Object t) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are passed on to the helper built in initData.
        super.onActivityResult(requestCode, resultCode, data);
        activityHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存图片
     */
    public void saveImage() {
        // 构建动态文件名（包含时间戳）
        String fileName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
        // 1. 将 View 转换为 Bitmap
        Bitmap bitmap = Bitmap.createBitmap(
                imageView.getWidth(),
                imageView.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        // Drawing the view into a bitmap of its own current size saves the image as displayed.
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Canvas canvas = new Canvas(bitmap);
        imageView.draw(canvas);


        // The ad runs only after a successful save.
        if (ImageLoader.saveBitmapToAlbum(this, bitmap, fileName)){
            showToast("已保存至系統相冊");
            // 保存广告
            AdManager.getInstance().showAd(this, "YOUR_AD_CODE_ID", 1);
        }else {
            showToast("保存失败");
        }


    }

    /**
     * 保存视频
     */
    public void saveVideo(){
            // The event is reported before the save starts, so it counts attempts, not successes.
            AppUtils.reportEvent(getApplicationContext(), "save_click", UserManager2.getInstance().getUserId() + "-视频保存");
        showLoadingText("保存中..");
        // 构建动态文件名（包含时间戳）
        String fileName = "video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
        // The save runs on the executor. saveVideoToAlbum's returned location is checked, and an
        // empty or null result counts as a failure.
        TaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String savedLocation = AppUtils.saveVideoToAlbum(SuccessActivity.this, fileName, saveUrl);
                        hideLoading();
                        if (!TextUtils.isEmpty(savedLocation)){
                            showToast("已保存至系统相册");
                            // 保存广告
                            AdManager.getInstance().showAd(SuccessActivity.this, "YOUR_AD_CODE_ID", 1);
                        }else {
                            showToast("保存失败");
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_back:
                finish();
                break;
            case R.id.ll_save_photo:
                // Members save at once: image mode if imageUrl is set, otherwise video.
                if (AppUtils.isVip()){
                    if (!TextUtils.isEmpty(imageUrl)){//图片保存
                        AppUtils.reportEvent(getApplicationContext(), "save_click", UserManager2.getInstance().getUserId() + "-图片保存");
                        saveImage();
                    }else {//视频保存
                        saveVideo();
                    }
                }else {
                    // Non-members get a rewarded ad. The listener is set after load, and its
                    // callbacks decide whether to save.
                    AdBannerHelper adHelper = new AdBannerHelper(this);
                    adHelper.load();
                    adHelper.setAdListener(new AdBannerHelper.AdListener() {
                        @Override
                        public void onRewardVerify() { //激励验证
                            hideLoading();
                            // With no free uses left, the VIP list is fetched, which can lead to
                            // the discount dialog instead of a save.
                            if (UserManager.getInstance().getFreeCount() == 0) {
                                showLoading();
                                ((MainPresenter) getSaveClickPresenter(SuccessActivity.this)).getVipList();
                            }else {
                                if (!TextUtils.isEmpty(imageUrl)){//图片保存
                                    AppUtils.reportEvent(getApplicationContext(), "save_click", UserManager2.getInstance().getUserId() + "-图片保存");
                                    saveImage();
                                }else {//视频保存
                                    saveVideo();
                                }
                            }
                        }

                        @Override
                        public void onClick() {//点击
                            // Same branch as onRewardVerify, without hiding loading first.
                            if (UserManager.getInstance().getFreeCount() == 0) {
                                showLoading();
                                ((MainPresenter) getOnClickPresenter(SuccessActivity.this)).getVipList();
                            }else {
                                if (!TextUtils.isEmpty(imageUrl)){//图片保存
                                    AppUtils.reportEvent(getApplicationContext(), "save_click", UserManager2.getInstance().getUserId() + "-图片保存");
                                    saveImage();
                                }else {//视频保存
                                    saveVideo();
                                }
                            }
                        }

                        @Override
                        public void onRewardVideoCached() {
                            // Caching only hides the loading indicator.
                            hideLoading();
                        }
                    });
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (make_video!=null){
            // Stops any playback started in onResume when the screen goes away.
            make_video.stopPlayback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are routed to the same helper as activity results.
        activityHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the media reloads after returning from the ad, payment or
        // gallery screens.
        if (!TextUtils.isEmpty(imageUrl)){
            ImageLoader.loadImage(getApplicationContext(), imageUrl, imageView);
            imageView.setVisibility(View.VISIBLE);
            make_video.setVisibility(View.GONE);
        }else {
            AppUtils.playVideo(make_video, videoUrl);
            make_video.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

    }
}
