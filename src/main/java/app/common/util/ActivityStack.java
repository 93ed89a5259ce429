/*
 * Tracks activities through application lifecycle callbacks: each created activity is appended and
 * each destroyed one removed, so the last entry is the most recently created live activity. init
 * has to run before any lookup, or the list stays empty and getApplicationContext returns null.
 */
package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the live activities, newest last. */
public final class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();
    private static Application application;

    private ActivityStack() {
    }

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    public static Activity getTopActivity() {
        // Null when no activity has been created yet or all have been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishActivity(Class<? extends Activity> cls) {
        // Iterates over a copy, so changes to the list during the loop cannot raise
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match: instances of subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static Context getApplicationContext() {
        return application;
    }
}
