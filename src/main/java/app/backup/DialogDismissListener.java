package app.backup;

import android.content.DialogInterface;

/** A confirm dialog's dismiss: nothing is left to undo. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
