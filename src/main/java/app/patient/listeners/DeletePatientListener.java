package app.patient.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.listeners.AppUtils;
import app.model.ItemRecord;
import app.model.Patient;

import com.ralrenor.doctortodo.patient.PatientActivity;

import java.util.ArrayList;

public class DeletePatientListener implements DialogInterface.OnClickListener {
    public final PatientActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PatientActivity patientActivity = this.activity;
        Patient patient = patientActivity.patient;
        // An id of 0 is treated as invalid, so nothing is deleted and only a toast is shown; the
        // activity still finishes below.
        if (patient != null && patient.id != 0L) {
            long patientId = patient.id;
            patientActivity.patientDao.delete(patientId);
            // remove the files of the patient's records before the records themselves
            ArrayList<ItemRecord> records = patientActivity.imgDao.listByPatient(patientId);
            for (int i = 0; i < records.size(); i++) {
                AppUtils.deleteFile(records.get(i).fileName);
                patientActivity.imgDao.delete(records.get(i).id);
            }
            // Each DAO's writable database is opened for one raw delete and closed right after it.
            SQLiteDatabase db = patientActivity.tagDao.getWritableDatabase();
            db.delete("t_patient_tag", "patient_id=?", new String[]{String.valueOf(patientId)});
            db.close();
            db = patientActivity.diagnosisDao.getWritableDatabase();
            db.delete("t_patient_zhenduan", "patient_id=?", new String[]{String.valueOf(patientId)});
            db.close();
            db = patientActivity.todoDao.getWritableDatabase();
            db.delete("t_todo_item", String.format("%s=? AND %s=?", "list_type", "list_id"), new String[]{String.valueOf(3), String.valueOf(patientId)});
            db.close();
        } else {
            Toast.makeText(patientActivity, "无法删除:病人或id无效", Toast.LENGTH_SHORT).show();
        }
        // This runs on both branches, so the caller gets RESULT_OK with the activity's own intent
        // even when nothing was deleted.
        this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
        this.activity.finish();
    }

    public DeletePatientListener(PatientActivity activity) {
        this.activity = activity;
    }
}
