/*
 * Save button handler that copies the form fields into the activity's patient, then inserts or
 * updates it according to mode and returns RESULT_OK. A missing name or bed only shows an alert
 * and keeps the screen open.
 */
package app.patient.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.patient.PatientActivity;

public class SavePatientListener implements View.OnClickListener {
    public final PatientActivity activity;

    public SavePatientListener(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = this.activity.nameEdit.getText().toString();
        String bed = this.activity.bedEdit.getText().toString();
        // Name and bed are required; the number, age and date fields may be empty.
        if (name != null && !name.isEmpty() && bed != null && !bed.isEmpty()) {
            this.activity.patient.no = this.activity.noEdit.getText().toString();
            this.activity.patient.name = this.activity.nameEdit.getText().toString();
            try {
                // A blank or non-numeric age such as "" or "4a" throws NumberFormatException,
                // which is only logged. The patient keeps its previous age while the other fields
                // are still saved.
                this.activity.patient.age = Integer.parseInt(this.activity.ageEdit.getText().toString());
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
            this.activity.patient.bed = this.activity.bedEdit.getText().toString();
            this.activity.patient.inDatetime = this.activity.inDatetimeView.getText().toString();
            this.activity.patient.outDatetime = this.activity.outDatetimeView.getText().toString();
            if (this.activity.mode.equals("create")) {
                long insertedId = this.activity.patientDao.insert(this.activity.patient);
                // The new row id is stored as a string on the activity's own intent, which is the
                // intent that setResult returns below.
                this.activity.getIntent().putExtra("RESULT", Long.toString(insertedId));
            } else if (this.activity.mode.equals("edit")) {
                this.activity.patientDao.update(this.activity.patient);
            } else {
                Toast.makeText(this.activity, "未知模式:" + this.activity.mode, Toast.LENGTH_SHORT).show();
            }
            // RESULT_OK is also sent after the unknown-mode toast, so the caller is told
            // to refresh after any accepted save.
            this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
            this.activity.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("提示");
            builder.setMessage("病人床号和姓名不能为空！");
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    }
}
