/*
 * Shows a single-choice list of sexNames with the patient's current sex preselected as a list
 * position. Taps go to a SexChoiceListener, which writes the choice back.
 */
package app.patient.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.patient.PatientActivity;

public class SexDialogListener implements View.OnClickListener {
    public final PatientActivity activity;

    public SexDialogListener(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setSingleChoiceItems(this.activity.sexNames, this.activity.patient.sex, new SexChoiceListener(this)).show();
    }
}
