package shared.base.app.util;

import android.content.Context;

import lib.utils.Logger;

/** User-action statistics (2: a user was followed); fire and forget. */
public final class ShareStats {

    public interface Tracker {
        void record(Context context, int action);
    }

    /** Where the events go; the statistics service is not in the project, so they are logged. */
    public static Tracker tracker = (context, action) -> Logger.debug("user action " + action);

    private ShareStats() {
    }
}
