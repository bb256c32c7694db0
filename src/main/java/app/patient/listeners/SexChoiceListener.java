/*
 * Stores the tapped list position directly as the patient's sex and shows the label at that
 * position, so the order of sexNames must match the stored values.
 */
package app.patient.listeners;

import android.content.DialogInterface;

public final class SexChoiceListener implements DialogInterface.OnClickListener {
    public final SexDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.patient.sex = which;
        owner.activity.sexView.setText(owner.activity.sexNames[which]);
        dialog.dismiss();
    }

    public SexChoiceListener(SexDialogListener owner) {
        this.owner = owner;
    }
}
