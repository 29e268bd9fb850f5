package x3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import log.Logger;

/**
 * Ads of one screen through the ad SDK (Pangle): banners and native ads put into a container, and a
 * reward video that is shown as soon as it is cached. Callbacks arrive on the main thread.
 */
public class AdBannerHelper {
    public static final String BANNER_CODE_ID = "YOUR_BANNER_CODE_ID";
    public static final String NATIVE_CODE_ID = "YOUR_NATIVE_CODE_ID";
    public static final String REWARD_CODE_ID = "YOUR_REWARD_CODE_ID";

    private final Activity activity;
    private final TTAdNative adNative;
    private AdListener adListener;

    public AdBannerHelper(Activity activity) {
        this.activity = activity;
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads up to count banners into the container.
     */
    public void showBanner(FrameLayout container, int count) {
        adNative.loadBannerExpressAd(slot(BANNER_CODE_ID, container, count), new ExpressListener(container));
    }

    /**
     * Loads up to count native (feed) ads into the container.
     */
    public void showNativeAd(FrameLayout container, int count) {
        adNative.loadNativeExpressAd(slot(NATIVE_CODE_ID, container, count), new ExpressListener(container));
    }

    /**
     * Loads a reward video and plays it once cached; reports cached, click and reward verified.
     */
    public void load() {
        AdSlot slot = new AdSlot.Builder().setCodeId(REWARD_CODE_ID).build();
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("reward ad error " + code + " " + message);
                if (adListener != null) {
                    adListener.onError();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdVideoBarClick() {
                        if (adListener != null) {
                            adListener.onClick();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (adListener != null) {
                            adListener.onError();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (rewardVerify && adListener != null) {
                            adListener.onRewardVerify();
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onRewardVideoCached();
                }
                if (!activity.isFinishing()) {
                    ad.showRewardVideoAd(activity);
                }
            }
        });
    }

    private AdSlot slot(String codeId, FrameLayout container, int count) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = container.getWidth() > 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(count)
                .setExpressViewAcceptedSize(width / density, 0)
                .build();
    }

    private class ExpressListener implements TTAdNative.NativeExpressAdListener {
        private final FrameLayout container;

        ExpressListener(FrameLayout container) {
            this.container = container;
        }

        @Override
        public void onError(int code, String message) {
            Logger.log("express ad error " + code + " " + message);
            if (adListener != null) {
                adListener.onError();
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if (ads == null || activity.isFinishing()) {
                return;
            }
            container.removeAllViews();
            for (TTNativeExpressAd ad : ads) {
                ad.render();
                View view = ad.getExpressAdView();
                if (view != null) {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    container.addView(view);
                }
            }
        }
    }

    public interface AdListener {
        /** The reward video was watched and the reward verified. */
        default void onRewardVerify() {
        }

        void onClick();

        void onRewardVideoCached();

        default void onError() {
        }
    }
}
