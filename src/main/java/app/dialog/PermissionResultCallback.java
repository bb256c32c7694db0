/*
 * Turns PermissionUtils results into the simpler PermissionHelper callback. A grant calls
 * onGranted, and a denial either goes to PermissionHelper.handleDeniedForever or calls onDenied.
 */
package app.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

public class PermissionResultCallback implements PermissionUtils.FullCallback {

    public final PermissionHelper.PermissionCallback callback;

    public final Activity activity;

    public final String[] permissions;

    public PermissionResultCallback(PermissionHelper.PermissionCallback callback, Activity activity, String[] permissions) {
        this.callback = callback;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onGranted(@NonNull List<String> granted) {
        callback.onGranted();

    }

    @Override
    public void onDenied(@NonNull List<String> foreverDenied, @NonNull List<String> denied) {
        // Any permanently denied permission takes precedence and hands off the activity, callback
        // and stored permissions, so onDenied is not called here in that case. Only temporary
        // denials reach it directly.
        if (!CollectionUtils.isEmpty(foreverDenied)) {
            PermissionHelper.handleDeniedForever(activity, callback, foreverDenied, permissions);
            return;
        }
        callback.onDenied();
    }

}
