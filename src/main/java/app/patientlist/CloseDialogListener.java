package app.patientlist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the dialog on click. The fragment argument is not stored.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDialogListener(GroupFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
