/*
 * Popup menu handler: deletes one diagnosis by its id through the list activity's dao, then
 * reloads that activity's items so the row disappears.
 */
package app.ui.listener;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ralrenor.doctortodo.zhenduan.PatientZhenduanListActivity;

import app.model.Diagnosis;

public class DeleteDiagnosisListener implements PopupMenu.OnMenuItemClickListener {
    public final PatientZhenduanListActivity activity;
    public final Diagnosis diagnosis;
    public DeleteDiagnosisListener(PatientZhenduanListActivity activity, Diagnosis diagnosis) {
        this.activity = activity;
        this.diagnosis = diagnosis;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.dao.delete(diagnosis.id);
        activity.reloadItems();
        // Returning false tells the PopupMenu that the click was not consumed.
        return false;
    }
}
