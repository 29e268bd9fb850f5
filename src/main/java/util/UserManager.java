package util;

import com.blankj.utilcode.util.SPUtils;

/**
 * The user's free uses as the server last reported them (numNoAd: free uses, numAd: uses unlocked by
 * a reward ad), spent locally when a making job is submitted.
 */
public class UserManager {
    private static final String KEY_FREE = "free_count";
    private static final String KEY_AD = "ad_count";
    private static final String KEY_DEFAULT = "free_count_default";
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setFreeCount(int numNoAd, int numAd) {
        SPUtils.getInstance().put(KEY_FREE, Math.max(numNoAd, 0));
        SPUtils.getInstance().put(KEY_AD, Math.max(numAd, 0));
        SPUtils.getInstance().put(KEY_DEFAULT, Math.max(numNoAd, 0) + Math.max(numAd, 0));
    }

    public int getFreeCount() {
        return SPUtils.getInstance().getInt(KEY_FREE, 0);
    }

    public int getAdCount() {
        return SPUtils.getInstance().getInt(KEY_AD, 0);
    }

    /**
     * All uses (free and by ad) the server granted in its last report.
     */
    public int getDefaultFreeCount() {
        return SPUtils.getInstance().getInt(KEY_DEFAULT, 0);
    }

    /**
     * The free trial is on offer when the server granted any uses.
     */
    public boolean isFreeTrialOpen() {
        return getDefaultFreeCount() > 0;
    }

    public synchronized void useFreeCount() {
        SPUtils.getInstance().put(KEY_FREE, Math.max(getFreeCount() - 1, 0));
    }

    public synchronized void usePaidCount() {
        SPUtils.getInstance().put(KEY_AD, Math.max(getAdCount() - 1, 0));
    }
}
