/*
 * Dialog button listener that reports a permission denial to the stored callback, whichever button
 * or dialog triggers it.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final PermissionHelper.PermissionCallback callback;

    public ConfirmClickListener(PermissionHelper.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        callback.onDenied();
    }
}
