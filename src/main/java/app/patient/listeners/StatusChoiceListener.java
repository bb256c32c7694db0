package app.patient.listeners;

import android.content.DialogInterface;

public final class StatusChoiceListener implements DialogInterface.OnClickListener {
    public final StatusDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each position is stored as a status one higher, so positions 0, 1 and 2 become 1, 2 and
        // 3.
        if (which == 0) {
            owner.activity.patient.status = 1;
        } else if (which == 1) {
            owner.activity.patient.status = 2;
        } else if (which == 2) {
            owner.activity.patient.status = 3;
        }
        // A position above 2 leaves status unchanged, but the label at that position is still
        // shown.
        owner.activity.statusView.setText(owner.activity.statusNames[which]);
        dialog.dismiss();
    }

    public StatusChoiceListener(StatusDialogListener owner) {
        this.owner = owner;
    }
}
