package g.f.a.c0;

import android.content.Context;

import lib.base.core.router.ActivityRouter;

public final class JumpUtils {

    private JumpUtils() {
    }

    /** Opens a link; {@code type} 0 is the only one used. */
    public static void jump(Context context, String url, int type) {
        ActivityRouter.openUrl(context, url, false);
    }
}
