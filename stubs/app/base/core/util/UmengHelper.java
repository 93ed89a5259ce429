package app.base.core.util;

import android.content.Context;

import com.cyrofen.base.entity.umeng.event.UmengPublishEventEntity;

/** Stand-in for the Umeng analytics service (not to be had here): it sends nothing. */
public final class UmengHelper {

    private UmengHelper() {
    }

    public static void sendPublishEvent(Context context, UmengPublishEventEntity event) {
    }
}
