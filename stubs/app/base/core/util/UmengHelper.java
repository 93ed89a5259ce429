package app.base.core.util;

import android.content.Context;

import com.cyrofen.base.entity.umeng.event.UmengPublishEventEntity;

/**
 * Stand-in for the Umeng analytics service (not to be had here): it sends nothing and keeps the last publish event
 * it was given.
 */
public final class UmengHelper {

    public static volatile UmengPublishEventEntity lastPublishEvent;

    private UmengHelper() {
    }

    public static void sendPublishEvent(Context context, UmengPublishEventEntity event) {
        lastPublishEvent = event;
    }
}
