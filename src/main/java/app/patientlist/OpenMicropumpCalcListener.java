/*
 * Tool-picker handler that ignores the selected item and starts the micropump calculator activity
 * from the fragment, with no result expected back.
 */
package app.patientlist;

import android.content.Intent;

import selection.ItemSelectListener;
import selection.SelectedItem;

import com.ralrenor.doctortodo.tool.MicropumpCalc.MicropumpCalcActivity;

public class OpenMicropumpCalcListener implements ItemSelectListener {
    public final ToolFragment fragment;

    public OpenMicropumpCalcListener(ToolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(SelectedItem selectedItem) {
        Intent intent = new Intent(fragment.getActivity(), MicropumpCalcActivity.class);
        fragment.startActivity(intent);
    }
}
