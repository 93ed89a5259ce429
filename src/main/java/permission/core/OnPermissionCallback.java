package permission.core;

import java.util.List;

/** Answer to a PermissionHelper request. */
public interface OnPermissionCallback {

    /** Some or all were granted; all is true when every requested permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied ones; never is true when one of them may not be asked for again. */
    void onDenied(List<String> permissions, boolean never);
}
