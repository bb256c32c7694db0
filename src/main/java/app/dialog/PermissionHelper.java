package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * Permission helpers: the callback a permission request reports to, and the dialog shown when the
 * user denied a permission for good, which offers the app's settings page.
 */
public class PermissionHelper {

    /** The permissions of the request whose forever-denied dialog is showing. */
    public static String[] permissions;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void handleDeniedForever(Activity activity, PermissionCallback callback, List<String> deniedForever, String[] requested) {
        permissions = requested;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("以下权限已被拒绝，请到设置中开启：\n" + deniedForever)
                .setPositiveButton("去设置", AppSettingsClickListener.INSTANCE)
                .setNegativeButton("取消", new ExitClickListener(callback))
                .setCancelable(false)
                .show();
    }
}
