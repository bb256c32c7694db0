package app.patientlist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListener2 implements View.OnClickListener {
    public final AlertDialog dialog;

    /**
     * The fragment argument is not kept; only the dialog is stored.
     */
    public DismissDialogListener2(GroupFragment fragment, AlertDialog dlg) {
        this.dialog = dlg;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
