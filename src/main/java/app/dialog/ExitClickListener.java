/*
 * Dialog button listener that calls the stored permission callback's onDenied on any click,
 * ignoring the dialog and the button.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {

	public final PermissionHelper.PermissionCallback callback;

	public ExitClickListener(PermissionHelper.PermissionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.onDenied();
	}
}
