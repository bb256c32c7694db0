/*
 * Dialog button handler that only shows a short toast reporting that cancel was chosen; it changes
 * neither the dialog nor the patient.
 */
package app.patient.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrenor.doctortodo.patient.PatientActivity;

public class CancelListener implements DialogInterface.OnClickListener {
    public final PatientActivity activity;

    public CancelListener(PatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.activity, "选择了取消 ", Toast.LENGTH_SHORT).show();
    }
}
