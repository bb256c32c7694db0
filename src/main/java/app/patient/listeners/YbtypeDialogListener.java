/*
 * Builds the ybType picker from the activity's ColorType options and preselects the one whose id
 * equals the patient's ybType.
 */
package app.patient.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.patient.PatientActivity;

public class YbtypeDialogListener implements View.OnClickListener {
    public final PatientActivity activity;

    public YbtypeDialogListener(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] optionNames = new String[this.activity.ybtypeOptions.size()];
        // -1 leaves no item checked, which happens when no option id matches; if several ids
        // match, the last one wins.
        int selected = -1;
        for (int i = 0; i < this.activity.ybtypeOptions.size(); i++) {
            optionNames[i] = this.activity.ybtypeOptions.get(i).name;
            if (this.activity.ybtypeOptions.get(i).id == this.activity.patient.ybType)
                selected = i;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // The same names array goes to the choice listener, so the positions it receives line up
        // with the names that were shown.
        builder.setSingleChoiceItems(optionNames, selected, new YbtypeChoiceListener(this, optionNames)).show();
    }
}
