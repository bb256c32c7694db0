/*
 * Dialog button listener that starts a runtime permission request when clicked. It builds a
 * PermissionUtils request for the stored permissions, attaches a PermissionResultCallback and
 * fires the request. The result callback receives extraPermissions, not the requested list, for
 * its handling of permissions denied forever.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

	public final String[] permissions;

	public final PermissionHelper.PermissionCallback callback;

	public final Activity activity;

	public final String[] extraPermissions;

	public PermissionRequestListener(String[] permissions, PermissionHelper.PermissionCallback callback, Activity activity, String[] extraPermissions) {
		this.permissions = permissions;
		this.callback = callback;
		this.activity = activity;
		this.extraPermissions = extraPermissions;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		com.blankj.utilcode.util.PermissionUtils permissionRequest = com.blankj.utilcode.util.PermissionUtils.permission(permissions);
		permissionRequest.callback(new PermissionResultCallback(callback, activity, extraPermissions));
		permissionRequest.request();
	}
}
