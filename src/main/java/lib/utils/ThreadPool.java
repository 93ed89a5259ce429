package lib.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class ThreadPool {

    private static final ThreadPool instance = new ThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }
}
