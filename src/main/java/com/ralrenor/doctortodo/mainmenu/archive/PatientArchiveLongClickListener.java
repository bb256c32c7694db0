/*
 * Shows a popup menu of archive actions when a patient row is long-pressed, passing the activity
 * and that row's patient to the menu's item listener.
 */
package com.ralrenor.doctortodo.mainmenu.archive;

import android.view.View;
import android.widget.PopupMenu;

import com.ralrenor.doctortodo.R;
import listener.ArchiveMenuItemClickListener;
import app.model.Patient;

public class PatientArchiveLongClickListener implements View.OnLongClickListener {
    public final PatientArchiveActivity.PatientListAdapter adapter;
    /**
     * Looked up in the activity's patient list only when pressed, so it picks whatever patient
     * then sits at this index.
     */
    public final int position;

    public PatientArchiveLongClickListener(PatientArchiveActivity.PatientListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's listener must be the archive activity, or this cast throws.
        PatientArchiveActivity activity = (PatientArchiveActivity) this.adapter.listener;
        Patient patient = activity.patients.get(position);
        // A null entry leaves the press unconsumed and shows no menu.
        if (patient == null) return false;
        PopupMenu popupMenu = new PopupMenu(activity, v);
        //填充菜单
        popupMenu.getMenuInflater().inflate(R.menu.patient_archive_longclick_menu, popupMenu.getMenu());
        //设置菜单监听器
        popupMenu.setOnMenuItemClickListener(new ArchiveMenuItemClickListener(activity, patient));
        popupMenu.show();
        // The long press is consumed, so lifting the finger does not also click the row.
        return true;
    }
}
