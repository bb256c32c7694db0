/*
 * Click handler that opens the diagnosis selector from the patient diagnosis list and waits for
 * its result.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.zhenduan.PatientZhenduanListActivity;
import com.ralrenor.doctortodo.zhenduan.ZhenduanSelectorActivity;

public class OpenSelectorListener implements View.OnClickListener {
    public final PatientZhenduanListActivity activity;
    public OpenSelectorListener(PatientZhenduanListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ZhenduanSelectorActivity.class);
        // The list activity must check for request code 9 when the selector's result comes back.
        activity.startActivityForResult(i, 9);
    }
}
