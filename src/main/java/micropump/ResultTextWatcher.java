/*
 * Keeps the calculator's first page current: after every change to a watched field, including
 * deletions and programmatic setText calls, it asks the activity to recompute the drug total, then
 * the solution info, then the concentration.
 */
package micropump;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralrenor.doctortodo.tool.MicropumpCalc.MicropumpCalcActivity;

/** Recomputes page 1's total, solution info and concentration as the user types. */
public class ResultTextWatcher implements TextWatcher {
    public final MicropumpCalcActivity activity;

    public ResultTextWatcher(MicropumpCalcActivity activity) {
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
        activity.updateDrugTotal();
        activity.updateSolutionInfo();
        activity.updateConcentration();
    }
}
