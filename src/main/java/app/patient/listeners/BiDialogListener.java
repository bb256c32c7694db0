package app.patient.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.patient.PatientActivity;

public class BiDialogListener implements View.OnClickListener {
    public final PatientActivity activity;

    public BiDialogListener(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // Preselects the current bi as a list position. No offset is applied, unlike the
        // status picker.
        builder.setSingleChoiceItems(this.activity.biNames, this.activity.patient.bi, new BiChoiceListener(this)).show();
    }
}
