/*
 * One eagerly created shared instance whose Handler is bound to the main looper, so work posted
 * from any thread runs on the main thread.
 */
package lib.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class MainThreadExecutor {

    private static final MainThreadExecutor instance = new MainThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        // The delay is counted in uptime, which stops during deep sleep.
        handler.postDelayed(r, delayMs);
    }
}
