package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

	public final String[] permissions;

	public final PermissionHelper.CaptchaListener callback;

	public final Activity activity;

	public final String[] extraPermissions;

	public PermissionRequestListener(String[] permissions, PermissionHelper.CaptchaListener callback, Activity activity, String[] extraPermissions) {
		this.permissions = permissions;
		this.callback = callback;
		this.activity = activity;
		this.extraPermissions = extraPermissions;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String[] permissions = this.permissions;
		PermissionHelper.CaptchaListener callback = this.callback;
		Activity activity = this.activity;
		String[] extraPermissions = this.extraPermissions;
		com.blankj.utilcode.util.b_2 utilcode = new com.blankj.utilcode.util.b_2(permissions);
		utilcode.c = new PermissionResultCallback(callback, activity, extraPermissions);
		utilcode.d();
	}
}
