package app.patient.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralrenor.doctortodo.patient.PatientActivity;

/**
 * Keeps the patient's name in step with the name field, so a recreated create screen keeps it.
 */
public class NameTextWatcher implements TextWatcher {
    public final PatientActivity activity;

    public NameTextWatcher(PatientActivity activity) {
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
        activity.patient.name = s.toString();
    }
}
