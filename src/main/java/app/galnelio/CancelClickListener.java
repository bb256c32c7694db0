package app.galnelio;

import android.content.DialogInterface;

/** A dialog's cancel button: does nothing, the dialog closes by itself. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
