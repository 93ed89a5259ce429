/*
 * with starts a builder that collects permission names. request checks each name and answers at
 * once when all are held. Otherwise it adds a headless RequestFragment, whose fields are filled
 * before the add so that onCreate can ask for only the missing permissions. On the system's answer
 * the fragment removes itself and reports granted and denied lists to the callback.
 */
package permission.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks the system for runtime permissions and reports the answer to an OnPermissionCallback. */
public final class PermissionHelper {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(List<String> list) {
        // Repeated calls append to the list; duplicates are not removed.
        permissions.addAll(list);
        return this;
    }

    /** Asks for the permissions not yet granted; when none is missing the callback hears at once. */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Here the callback receives the builder's own full list, not just a missing subset.
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // This allows the commit after the activity has saved its state; such a commit is not kept
        // if that saved state is later restored.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Returns true for an empty list.
     */
    public static boolean isGranted(Context context, List<String> list) {
        for (String permission : list) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Headless fragment that receives the system's answer for any Activity. */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 1;
        String[] permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            // If the request is interrupted, both arrays come back empty and neither callback
            // runs.
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // After a denial, a false rationale answer means the system will no longer
                    // show the prompt, for example because the user chose not to be asked again.
                    never |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // For example, asking for camera and microphone with only camera allowed calls
            // onGranted([camera], false) and then onDenied([microphone], never).
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
