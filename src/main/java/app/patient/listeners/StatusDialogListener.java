/*
 * Opens a single-choice dialog of status names when its view is clicked and preselects the
 * patient's current status. StatusChoiceListener then writes the pick back.
 */
package app.patient.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.patient.PatientActivity;

public class StatusDialogListener implements View.OnClickListener {
    public final PatientActivity activity;

    public StatusDialogListener(PatientActivity activity) {
        this.activity = activity;
    }

    /**
     * Status 2 preselects position 1. A status of 0 gives -1, which shows nothing checked.
     */
    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // status values start at 1, list positions at 0
        builder.setSingleChoiceItems(this.activity.statusNames, this.activity.patient.status - 1, new StatusChoiceListener(this)).show();
    }
}
