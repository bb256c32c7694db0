/*
 * Handles the capture button. A view tagged "video" starts video capture; otherwise the camera is
 * launched once the CAMERA permission is held.
 */
package app.patient.listeners;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.listeners.AppUtils;
import app.listeners.PermissionChecker;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.patient.PatientDataActivity;

public class PhotoButtonListener implements View.OnClickListener {
    public final PatientDataActivity activity;

    public PhotoButtonListener(PatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag(R.id.key_image_slot).equals("video")) {
            // The flag is set before requestVideoCapture runs, so it is already true for that
            // method and for any later handling that reads it.
            this.activity.isVideo = true;
            this.activity.requestVideoCapture();
        } else if (PermissionChecker.hasPermissions(this.activity, new String[]{"android.permission.CAMERA"})) {
            this.activity.launchCamera();
        } else if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 5);
        } else {
            Toast.makeText(this.activity, "请开启照相及文件存储权限", Toast.LENGTH_SHORT).show();
            AppUtils.openAppSettings(this.activity);
        }
    }
}
