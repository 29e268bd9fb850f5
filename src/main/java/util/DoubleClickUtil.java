package util;

import android.os.SystemClock;

/**
 * Filters repeated taps: a tap within a second of the last accepted one is not valid.
 */
public class DoubleClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -1;

    public static synchronized boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
