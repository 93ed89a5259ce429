package app.common.core.util;

import android.content.Context;

import base.user.UserSession;

/** Whether the logged-in user may use a feature. */
public final class FeatureGate {

    /** Cash red packets: they need a bound phone. */
    public static final int RED_PACKET = 5;

    private FeatureGate() {
    }

    public static boolean check(Context context, int scene) {
        if (scene == RED_PACKET) {
            return UserSession.getInstance().isLogin() && UserSession.getInstance().isPhoneBound();
        }
        return true;
    }
}
