/*
 * Acts on the result of the camera permission request. Full approval opens the camera screen the
 * same way PhotoSelector.openCamera does. Any denial opens the selector's go-to-settings dialog,
 * with a message that names the refused permissions.
 */
package app.photo.select;

import android.Manifest;
import android.content.Intent;

import com.valvavel.forum.activity.photo.refactor.NewCameraActivity;
import com.qianfan.qfim.R;

import app.common.util.ActivityStack;
import permission.core.OnPermissionCallback;

import java.util.List;

public class PermissionResultListener implements OnPermissionCallback {

    public final CameraPermissionClick cameraPermissionClick;

    public PermissionResultListener(CameraPermissionClick cameraPermissionClick) {
        this.cameraPermissionClick = cameraPermissionClick;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Partial approval (all is false) does nothing, so the camera screen opens only once every
        // requested permission is granted.
        if (all) {
            // Any camera screen already on the stack is finished first, so only one remains after
            // the new one starts.
            ActivityStack.finishActivity(NewCameraActivity.class);
            Intent intent = new Intent(cameraPermissionClick.activity, NewCameraActivity.class);
            cameraPermissionClick.activity.startActivity(intent);
            cameraPermissionClick.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_empty);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        boolean hasCameraPermission = permissions.contains(Manifest.permission.CAMERA);
        boolean hasMicPermission = permissions.contains(Manifest.permission.RECORD_AUDIO);
        // The default text names only the camera. It names camera and audio when both are denied,
        // and audio alone when only RECORD_AUDIO is in the denied list.
        String message = "当前状态无法拍摄，请先开启相机权限";
        if (hasCameraPermission && hasMicPermission) {
            message = "当前状态无法拍摄，请先开启相机和录音权限";
        } else if (!hasCameraPermission && hasMicPermission) {
            message = "当前状态无法拍摄，请先开启录音权限";
        }
        PhotoSelector.openSettingsDialog(cameraPermissionClick.photoSelector, cameraPermissionClick.activity, message);
    }

}
