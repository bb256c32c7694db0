package app.patient.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralrenor.doctortodo.patient.PatientActivity;

/**
 * Keeps the patient's age in step with the age field, so a recreated create screen keeps it.
 */
public class AgeTextWatcher implements TextWatcher {
    public final PatientActivity activity;

    public AgeTextWatcher(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A blank or non-numeric age leaves the last valid age in place.
        try {
            activity.patient.age = Integer.parseInt(s.toString());
        } catch (NumberFormatException ignored) {
        }
    }
}
