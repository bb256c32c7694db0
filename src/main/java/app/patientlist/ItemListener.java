package app.patientlist;

import android.view.View;

import app.model.Patient;

/**
 * NoteFolderFragment implements both methods as no-ops.
 */
public interface ItemListener {
    void onItemClick(View view, int position);
    void onItemChanged(Patient item);

}
