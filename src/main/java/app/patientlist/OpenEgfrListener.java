package app.patientlist;

import android.content.Intent;

import selection.ItemSelectListener;
import selection.SelectedItem;

import com.ralrenor.doctortodo.tool.eGFR.eGFRActivity;

/**
 * Opens the eGFR screen; no result is expected back, unlike the Galnelio launch.
 */
public class OpenEgfrListener implements ItemSelectListener {
    public final ToolFragment fragment;

    public OpenEgfrListener(ToolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(SelectedItem selectedItem) {
        Intent intent = new Intent(fragment.getActivity(), eGFRActivity.class);
        fragment.startActivity(intent);
    }
}
