/*
 * Callbacks for a row's long press by position and a click on a Patient.
 */
package app.patientlist;

import android.view.View;

import app.model.Patient;

public interface ItemListener {
    void onItemLongClick(View view, int position);
    void onItemClick(Patient item);

}
