package x3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import log.Logger;

/**
 * Interstitial (full-screen) ads through the ad SDK; callable from any thread.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the ad of codeId in the given orientation (1 = vertical, 2 = horizontal) and shows it once cached.
     */
    public void showAd(Activity activity, String codeId, int orientation) {
        main.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setOrientation(orientation).build();
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.log("interstitial ad error " + code + " " + message);
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    if (!activity.isFinishing()) {
                        ad.showFullScreenVideoAd(activity);
                    }
                }
            });
        });
    }
}
