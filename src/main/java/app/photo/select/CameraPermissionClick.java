/*
 * Handles the confirm button of the camera permission explanation dialog. It closes that dialog,
 * then asks the system for the listed permissions and passes the outcome to a
 * PermissionResultListener.
 */
package app.photo.select;

import android.app.Activity;
import android.view.View;

import com.cyrofen.base.wedgit.dialog.Custom2btnDialog;

import permission.core.PermissionHelper;

import java.util.List;

public class CameraPermissionClick implements View.OnClickListener {
    public final PhotoSelector photoSelector;
    public final Custom2btnDialog dialog;
    public final Activity activity;
    public final List<String> permissionList;

    public CameraPermissionClick(PhotoSelector photoSelector, Custom2btnDialog dialog, Activity activity, List<String> permissionList) {
        this.photoSelector = photoSelector;
        this.dialog = dialog;
        this.activity = activity;
        this.permissionList = permissionList;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The listener reads activity and photoSelector back through this instance, so these
        // fields must stay set for as long as the request is pending.
        PermissionHelper.with(activity).permission(permissionList).request(new PermissionResultListener(this));
    }
}
