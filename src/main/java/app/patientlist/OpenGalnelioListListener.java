/*
 * Tool-picker handler that starts the Galnelio list activity for a result under request code 17.
 * The result therefore comes back to this fragment's onActivityResult under that code. The
 * selected item is not read.
 */
package app.patientlist;

import android.content.Intent;

import selection.ItemSelectListener;
import selection.SelectedItem;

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
    public void onItemSelected(SelectedItem selectedItem) {
        Intent intent = new Intent(fragment.getActivity(), GalnelioListActivity.class);
        fragment.startActivityForResult(intent, 17, null);
    }
}
