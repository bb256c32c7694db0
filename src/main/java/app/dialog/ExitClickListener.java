package app.dialog;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {

	public final PermissionHelper.CaptchaListener callback;

	public ExitClickListener(PermissionHelper.CaptchaListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.onDenied();
	}
}
