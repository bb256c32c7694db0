/*
 * Opens the diagnosis list for the displayed patient, passing its id as patient_id and waiting for
 * a result under request code 8. It does this only when the activity is not in image selection
 * mode.
 */
package app.patient.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.patient.PatientDataActivity;
import com.ralrenor.doctortodo.zhenduan.PatientZhenduanListActivity;

public final class OpenZhenduanListListener implements View.OnClickListener {
    public final PatientDataActivity activity;

    @Override
    public final void onClick(View view) {
        PatientDataActivity patientDataActivity = this.activity;
        // Clicks do nothing while images are being selected.
        if (!patientDataActivity.selectionMode) {
            Intent intent = new Intent(patientDataActivity, PatientZhenduanListActivity.class);
            intent.putExtra("patient_id", patientDataActivity.patientId);
            // The null options bundle gives the default launch behaviour.
            patientDataActivity.startActivityForResult(intent, 8, null);
        }
    }

    public OpenZhenduanListListener(PatientDataActivity activity) {
        this.activity = activity;
    }
}
