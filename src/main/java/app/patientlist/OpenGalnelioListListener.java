package app.patientlist;

import android.content.Intent;

import app.select.ItemSelectListener;
import app.select.SelectedItem;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioListActivity;

/**
 * Opens the Galnelio list from the tool picker.
 */
public class OpenGalnelioListListener implements ItemSelectListener {
    public final ToolFragment fragment;

    public OpenGalnelioListListener(ToolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelect(SelectedItem selectedItem) {
        Intent intent = new Intent(fragment.getActivity(), GalnelioListActivity.class);
        // Request code 17 identifies this launch when the result returns to the fragment.
        fragment.startActivityForResult(intent, 17, null);
    }
}
