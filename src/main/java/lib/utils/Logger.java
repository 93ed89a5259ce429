/*
 * Thin wrappers over android.util.Log: debug and info use the fixed tag "forum", while log and
 * error take the caller's tag.
 */
package lib.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "forum";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
