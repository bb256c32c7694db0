package app.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.util.CollectionUtils;

import java.util.List;

public class PermissionResultCallback implements com.blankj.utilcode.util.b_2.a_2 {

    public final PermissionHelper.CaptchaListener callback;

    public final Activity activity;

    public final String[] permissions;

    public PermissionResultCallback(PermissionHelper.CaptchaListener callback, Activity activity, String[] permissions) {
        this.callback = callback;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void a(@NonNull List<String> granted) {
        callback.onGranted();

    }

    @Override
    public void b(@NonNull List<String> foreverDenied, @NonNull List<String> denied) {
        if (!CollectionUtils.isEmpty(foreverDenied)) {
            PermissionHelper.handleDeniedForever(activity, callback, foreverDenied, permissions);
            return;
        }
        callback.onDenied();
    }

}
