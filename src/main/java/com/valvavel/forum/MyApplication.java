/*
 * Keeps the application context in a static field at startup and reads app-wide settings from
 * integer resources.
 */
package com.valvavel.forum;

import android.app.Application;
import android.content.Context;

import app.common.util.ActivityStack;
import de.greenrobot.event.EventBus;
import lib.base.common.config.AppSettings;

public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ActivityStack.init(this);
        AppSettings.chatMode = getResources().getInteger(R.integer.im);
    }

    /** The app's one event bus; subscribers declare onEvent* methods. */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static int getSiteId() {
        // Reads through mContext, so it works only after onCreate has run.
        return mContext.getResources().getInteger(R.integer.site_id);
    }
}
