package app.patient.listeners;

import android.content.DialogInterface;

public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final ChoiceDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // bi stores the list position directly, and the label comes from biNames at that same
        // position, so their order must match.
        owner.activity.patient.bi = which;
        owner.activity.biView.setText(owner.activity.biNames[which]);
        dialog.dismiss();
    }

    public ChoiceListener(ChoiceDialogListener owner) {
        this.owner = owner;
    }
}
