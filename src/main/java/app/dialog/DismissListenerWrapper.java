/*
 * Forwards a dialog's dismiss event to an inner listener and skips the call when that listener is
 * null, so callers may pass none.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListenerWrapper implements DialogInterface.OnDismissListener {

	public final DialogInterface.OnDismissListener listener;

	public DismissListenerWrapper(DialogInterface.OnDismissListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		  if (this.listener != null) {
			this.listener.onDismiss(dialog);
		}
	}
}
