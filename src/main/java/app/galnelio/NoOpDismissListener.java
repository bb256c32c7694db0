/*
 * One shared dismiss listener whose onDismiss does nothing, for dialogs that need no dismiss
 * handling.
 */
package app.galnelio;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    public static final NoOpDismissListener NO_OP = new NoOpDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
