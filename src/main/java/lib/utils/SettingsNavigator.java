/*
 * Builds the application-details settings Intent for "package:" plus this app's package name and
 * starts it from the held Activity, so no new-task flag is needed.
 */
package lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens this app's page in the system settings. */
public final class SettingsNavigator {

    private final Activity activity;

    public SettingsNavigator(Activity activity) {
        this.activity = activity;
    }

    public void openSettings() {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
