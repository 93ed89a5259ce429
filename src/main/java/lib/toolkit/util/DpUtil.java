/*
 * Converts dp to pixels and reads the screen size from display metrics.
 */
package lib.toolkit.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DpUtil {

    private DpUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system resources, which ignore the app's own
        // configuration.
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28 px.
        return Math.round(dp * metrics(context).density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
