package app.patient.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralrenor.doctortodo.patient.PatientActivity;

public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final ChoiceDialogListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChoiceDialogListener choiceDialogListener = this.owner;
        // bi stores the list position directly, and the label comes from biNames at that same
        // position, so their order must match.
        choiceDialogListener.activity.patient.bi = which;
        TextView textView = choiceDialogListener.activity.biView;
        PatientActivity patientActivity = choiceDialogListener.activity;
        textView.setText(patientActivity.biNames[which]);
        dialog.dismiss();
    }

    public ChoiceListener(ChoiceDialogListener owner) {
        this.owner = owner;
    }
}
