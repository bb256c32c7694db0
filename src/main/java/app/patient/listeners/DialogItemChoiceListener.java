package app.patient.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralrenor.doctortodo.patient.PatientActivity;

public final class DialogItemChoiceListener implements DialogInterface.OnClickListener {
    public final DialogItemChoiceDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogItemChoiceDialogListener dialogItemChoiceDialogListener = this.owner;
        // Sex is stored as the list position itself, so the order of sexNames defines the stored
        // codes.
        dialogItemChoiceDialogListener.activity.patient.sex = which;
        TextView textView = dialogItemChoiceDialogListener.activity.sexView;
        PatientActivity patientActivity = dialogItemChoiceDialogListener.activity;
        textView.setText(patientActivity.sexNames[which]);
        // Single-choice lists do not close on a pick, so the dialog is dismissed here.
        dialog.dismiss();
    }

    public DialogItemChoiceListener(DialogItemChoiceDialogListener owner) {
        this.owner = owner;
    }
}
