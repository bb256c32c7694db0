package app.backup;

import android.content.DialogInterface;

/** A confirm dialog's cancel button: closes the dialog. */
public class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
