/*
 * Runs the launch screen: it loops a background video, fetches five config strings, asks for
 * consent once, logs in by device, then starts the analytics and ad SDKs and shows a splash ad
 * before opening MainActivity. initData starts the chain: checkAgreement either shows the consent
 * dialog or goes straight to requestOaid, whose callback uploadOaid sends the device login through
 * the presenter. The presenter's login callbacks then call initSdk or loadSplashAd. A failed SDK
 * init, a failed ad load or render, and the ad's close each lead to openMain. isAgreed is the
 * state shared between the dialog's confirm and onLoginSuccess.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import c4.SplashPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.MainActivity;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.UpdateBean;
import com.umeng.commonsdk.UMConfigure;

import d4.SplashView;

import g4.AppKeys;
import util.AppUtils;
import g4.ConfigStore;
import g4.ScreenUtils;

import app.dialog.AgreementDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    /**
     * Container the rendered splash ad is drawn into in onSplashRenderSuccess; the generated
     * binding class assigns it.
     */
    @BindView(R.id.mSplashContainer)
    public FrameLayout mSplashContainer;
    /**
     * Surface the looping background video from setupVideoBackground is drawn on.
     */
    @BindView(R.id.surface_view)
    public SurfaceView surface_view;
    //为true时开屏广告高度取屏幕高度的4/5
    public boolean mHalfHeight = false;
    /**
     * Replaced by a new instance on every loadSplashAd call.
     */
    public TTAdNative mTTAdNative;
    /**
     * Created in surfaceCreated, and released and set to null in surfaceDestroyed, so it is null
     * whenever no surface exists.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Assigned only when consent has not been stored, so it stays null on later launches; each
     * callback checks for null before dismissing it.
     */
    public AgreementDialog agreementDialog;
    /**
     * Set to 1 only by onConfirm. onLoginSuccess reads it: 1 means first consent, so it stores the
     * agreement and runs initSdk; 0 goes straight to loadSplashAd without calling initSdk here.
     */
    public int isAgreed = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    /**
     * Static entry used by the anonymous SDK callbacks to reach openMain on this activity.
     */
    public static void jumpToMain(SplashActivity activity) {
        activity.openMain();
    }

    /**
     * Stores the oaid under "oaid", but the login request itself carries only the channel and
     * device info. Its outcome comes back in onLoginSuccess, onRequestFailed or
     * onRequestFailedWithCode.
     */
    private void uploadOaid(String oaid){
        SPUtils.getInstance().put("oaid",  oaid);
        Logger.log("oaid---"+oaid);
        Map<String, Object> params = new HashMap<>();
        params.put("channel", AppUtils.getChannel());
        params.put("userDeviceInfo", AppUtils.getDeviceInfo());
        Logger.log("devices--"+GsonUtils.toJson(params));
        presenter.loginByDevice(params);
    }

    @Override
    public void onConfigLoaded(Object config) {
        // Round-trips the untyped config through Gson into a JSONObject so keys can be read by
        // name. optString yields an empty string for a missing key, so all five keys are saved
        // either way. A parse failure is only printed, and then nothing is saved.
        try {
            JSONObject object = new JSONObject(GsonUtils.toJson(config));
            String yhxy = object.optString("yhxy");
            String yszc = object.optString("yszc");
            String hyxy = object.optString("hyxy");
            String xzlj = object.optString("xzlj");
            String kfdh = object.optString("kfdh");
            // These five keys are the ones named in the comma-separated list that initData
            // requests.
            ConfigStore.save("yhxy", yhxy);
            ConfigStore.save("yszc", yszc);
            ConfigStore.save("hyxy", hyxy);
            ConfigStore.save("xzlj", xzlj);
            ConfigStore.save("kfdh", kfdh);
            Logger.log("splash-----" + yhxy + "\n" + yszc + "\n" + hyxy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onObjectLoaded(Object t) {

    }

    @Override
    public void onUpdateLoaded(UpdateBean update) {

    }

    @Override
    public void onLoginSuccess(LoginBean info) {
        // Loading is hidden even for a null result, but with a null info nothing else runs: the
        // dialog stays, and neither the SDK init nor the ad load starts.
        hideLoading();
        if (info != null) {
            if (agreementDialog != null) {
                agreementDialog.dismiss();
            }
            if (isAgreed == 1){
                SPUtils.getInstance().put(AppKeys.KEY_AGREEMENT, true);
                initSdk();
            }else {
                loadSplashAd();
            }

            // The whole login result is stored as JSON under KEY_USER_INFO, after the ad path has
            // been started.
            SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(info));

        }
    }

    /**
     * Failure closes the agreement dialog and still runs initSdk, so the user reaches the ad and
     * then MainActivity without a login; the agreement is not stored.
     */
    @Override
    public void onRequestFailed(String message) {
        hideLoading();
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        initSdk();
    }

    @Override
    public void onRequestFailedWithCode(String code, String message) {
        // Same handling as onRequestFailed; the code is ignored.
        hideLoading();
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        initSdk();
    }

    @Override
    public void onSplashRequestFailed(String code, String message) {
        // Only hides loading; nothing navigates onward from here.
        hideLoading();

    }

    @Override
    public void initData() {
        // The surface callback is registered first. The config request and the consent check then
        // start one after the other, and the consent path does not wait for the config result.
        setupVideoBackground();
        Map<String, Object> appInfo = new HashMap<>();
        // One request fetches all five values as a comma-separated key list; onConfigLoaded reads
        // them back by the same names.
        appInfo.put("key", "yhxy,yszc,hyxy,xzlj,kfdh");
        presenter.loadConfig(appInfo);
        checkAgreement();
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    public final void openMain() {
        // Finishing the splash means back navigation from MainActivity does not return to it.
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

    /**
     * The splash ad loads only from the success callback; on failure the app goes straight on to
     * MainActivity.
     */
    public void initSdk() {
        //友盟初始化
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY",
                AppUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");

        // With asyncInit the result arrives only through the callback below, and every path out of
        // it either loads the ad or opens MainActivity.
        TTAdSdk.init(getApplicationContext(), new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true)
                .appName("APP测试媒体")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .asyncInit(true)
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                // An init failure skips the ad entirely and goes to MainActivity.
                Logger.logTag("ttad","fail--"+code+"---"+msg);
                jumpToMain(SplashActivity.this);
            }

            @Override
            public void success() {
                Logger.logTag("ttad","success");
                loadSplashAd();

            }
        });
    }

    public void loadSplashAd() {
        // Builds the ad loader from the application context, so the load does not hold the
        // activity as its context.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.getApplicationContext());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        ScreenUtils.getScreenWidthDp(getApplicationContext());
        // The height is saved before the optional reduction below, so the stored value is the full
        // screen height.
        int w = ScreenUtils.getScreenWidth(getApplicationContext());
        int h = ScreenUtils.getScreenHeight(getApplicationContext());
        ScreenUtils.saveScreenHeight(getApplicationContext(), h);

        // Example: a height of 2400 becomes (int)(2400 * 4 / 5.0F) = 1920 when mHalfHeight is
        // true.
        if (mHalfHeight) {
            //全面屏广告规则
            h = (int) (h * 4 / 5.0F);
        }

        // The requested image size is the screen width and the possibly reduced height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
                .setImageAcceptedSize(w, h)
                .build();


        // Attached to the ad only after it renders, so closing is the only exit once an ad is on
        // screen.
        CSJSplashAd.SplashAdListener listener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                jumpToMain(SplashActivity.this);
            }
        };
        // The trailing 3000 is the load timeout in milliseconds passed to the SDK; a timeout is
        // reported through onSplashLoadFail.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(@NonNull CSJAdError error) {
                jumpToMain(SplashActivity.this);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad returns without navigating, so the screen stays on the splash.
                if (csjSplashAd == null) {
                    return;
                }
                // The view goes into the container before the close listener is attached.
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(listener);
                // 下载类广告
                if (csjSplashAd.getInteractionType() == 4) {
                    // Every download callback is a no-op, so download progress does not change
                    // this screen.
                    csjSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                    });
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                // Navigation happens first; the error is only logged afterwards.
                jumpToMain(SplashActivity.this);
                Logger.logWithType("onSplashRenderFail----"+error.getCode()+"--"+error.getMsg(), 1);

            }
        }, 3000);
    }

    /**
     * 未同意过协议时弹出用户协议弹窗，否则直接获取oaid
     */
    public void checkAgreement(){
        // The stored flag reads false when absent, so the first launch always shows the dialog.
        if (!SPUtils.getInstance().getBoolean(AppKeys.KEY_AGREEMENT)){
            agreementDialog = new AgreementDialog(this);
            agreementDialog.setTitleText("用户协议和隐私政策");
            agreementDialog.setContentText(getString(R.string.user_content)).setAgreementListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onConfirm() {
                    // The click time is stored under "last_btn_time". isAgreed is then set to 1 so
                    // that onLoginSuccess stores consent and runs initSdk.
                    Calendar calendar = Calendar.getInstance();
                    long time = calendar.getTimeInMillis();
                    SPUtils.getInstance().put("last_btn_time",time);
                    requestOaid();
                    isAgreed = 1;
                }

                @Override
                public void onCancel() {
                    // Declining exits the app, so startup never continues without consent.
                    agreementDialog.dismiss();
                    com.blankj.utilcode.util.AppUtils.exitApp();

                }
            }).show();
        }else {
            requestOaid();
        }

    }

    public void requestOaid(){
        // Paired with the hideLoading in each login callback.
        showLoading();
        // The oaid is delivered asynchronously to uploadOaid, which starts the device login.
        UMConfigure.getOaid(SplashActivity.this, oaid -> uploadOaid(oaid));
    }

    //video播放
    public void setupVideoBackground() {
        // The player is not created here but in surfaceCreated, because setDisplay needs a live
        // surface.
        SurfaceHolder holder = surface_view.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Recreated from the raw resource each time the surface is created again, for
                // example after returning to the screen.
                mediaPlayer = MediaPlayer.create(SplashActivity.this, R.raw.splash);
                // 设置 MediaPlayer 的 SurfaceHolder
                mediaPlayer.setDisplay(holder);
                // 播放视频
                mediaPlayer.start();
                // 播放结束后循环播放
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Restarting on completion makes the video loop without end.
                        mediaPlayer.start();
                    }
                });
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Setting the field to null lets the null check in onDestroy skip a second
                    // release.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("xxxxx---"+requestCode+"--"+resultCode+"=="+data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a player whose surface was never destroyed before the activity ends.
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
    }
}
