package app.foundation.util;

import android.os.SystemClock;

public final class ClickUtil {

    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    private ClickUtil() {
    }

    /** True when the last accepted tap was less than 500 ms ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
