package app.patient.listeners;

import android.content.DialogInterface;

public final class BiChoiceListener implements DialogInterface.OnClickListener {
    public final BiDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // bi stores the list position directly, and the label comes from biNames at that same
        // position, so their order must match.
        owner.activity.patient.bi = which;
        owner.activity.biView.setText(owner.activity.biNames[which]);
        dialog.dismiss();
    }

    public BiChoiceListener(BiDialogListener owner) {
        this.owner = owner;
    }
}
