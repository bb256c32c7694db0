package app.patient.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralrenor.doctortodo.patient.PatientActivity;

/**
 * Maps the picked list position 0, 1 or 2 to patient status 1, 2 or 3. This undoes the minus one
 * applied when the dialog opens.
 */
public final class ItemChoiceListener implements DialogInterface.OnClickListener {
    public final ItemChoiceDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemChoiceDialogListener itemChoiceDialogListener = this.owner;
        if (which == 0) {
            itemChoiceDialogListener.activity.patient.status = 1;
        } else if (which == 1) {
            itemChoiceDialogListener.activity.patient.status = 2;
        } else if (which == 2) {
            itemChoiceDialogListener.activity.patient.status = 3;
        }
        TextView textView = itemChoiceDialogListener.activity.statusView;
        PatientActivity patientActivity = itemChoiceDialogListener.activity;
        // The label is taken by list position, so statusNames must follow the same order as the
        // status values.
        textView.setText(patientActivity.statusNames[which]);
        dialog.dismiss();
    }

    public ItemChoiceListener(ItemChoiceDialogListener owner) {
        this.owner = owner;
    }
}
