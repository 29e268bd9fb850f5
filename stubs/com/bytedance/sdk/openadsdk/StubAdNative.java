// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk: only what the app calls.
// StubAdNative: the stand-in's behaviour. Splash, banner, native and interstitial loads report no ad
// (error 20001), so the splash goes on to MainActivity; a reward video loads, is cached, "plays" at once
// when shown and reports the reward verified. All callbacks are posted to the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

class StubAdNative implements TTAdNative {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad";
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG)));
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTRewardVideoAd ad = new TTRewardVideoAd() {
            private RewardAdInteractionListener interaction;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                interaction = l;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                main.post(() -> {
                    if (interaction != null) {
                        interaction.onRewardVerify(true, 1, "reward", 0, "");
                    }
                });
            }
        };
        main.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
