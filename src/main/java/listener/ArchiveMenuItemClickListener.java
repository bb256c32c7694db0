package listener;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.listeners.AppUtils;
import app.model.ItemRecord;
import app.model.Patient;
import app.todo.store.PatientDao;
import app.todo.store.PatientImgDao;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.mainmenu.archive.PatientArchiveActivity;

import java.util.ArrayList;

/**
 * The long-press menu of an archived patient. Restore moves the row back to t_patient as
 * discharged (status 3) under the same id; delete, after a confirm, removes the archive row with
 * the patient's photos (files and rows), tags, diagnoses and todo items.
 */
public class ArchiveMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final PatientArchiveActivity activity;
    public final Patient patient;

    public ArchiveMenuItemClickListener(PatientArchiveActivity activity, Patient patient) {
        this.activity = activity;
        this.patient = patient;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.archive_restore) {
            activity.archiveDao.delete(patient.id);
            patient.status = 3;
            new PatientDao(activity).insert(patient);
            activity.loadPatients();
        } else if (item.getItemId() == R.id.archive_delete) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("是否要删除此病人？删除后不可恢复")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete();
                            activity.loadPatients();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return false;
    }

    public final void delete() {
        long patientId = patient.id;
        activity.archiveDao.delete(patientId);
        PatientImgDao imgDao = new PatientImgDao(activity);
        ArrayList<ItemRecord> records = imgDao.listByPatient(patientId);
        for (int i = 0; i < records.size(); i++) {
            AppUtils.deleteFile(records.get(i).fileName);
            imgDao.delete(records.get(i).id);
        }
        // These tables are cleared with raw deletes on the image DAO's database, which is closed
        // after the last delete.
        SQLiteDatabase db = imgDao.getWritableDatabase();
        String[] args = new String[]{String.valueOf(patientId)};
        db.delete("t_patient_tag", "patient_id=?", args);
        db.delete("t_patient_zhenduan", "patient_id=?", args);
        db.delete("t_todo_item", "list_type=? AND list_id=?", new String[]{String.valueOf(3), String.valueOf(patientId)});
        db.close();
    }
}
