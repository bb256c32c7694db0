/*
 * Routes a click by mode. Mode 0 runs the editor's bold script on a NoteActivity. Any other mode
 * opens MemoActivity for the current patient from a PatientDataActivity. The target is cast on
 * each click, so its class must match the mode.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrenor.doctortodo.MemoActivity;
import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.patient.PatientDataActivity;

public final class BoldOrPatientMemoClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;

    public BoldOrPatientMemoClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        if ( this.mode == 0) {
            ((NoteActivity) target).editor.exec("javascript:RE.setBold();");
        } else {
            PatientDataActivity instance = (PatientDataActivity) target;
            // While images are being selected, clicks are ignored.
            if (! instance.selectionMode) {
                Intent intent = new Intent(instance, MemoActivity.class);
                intent.putExtra("patient_id", instance.patientId);
                // Request code 3 marks this memo launch so the activity can recognise its result
                // when it comes back.
                instance.startActivityForResult(intent, 3, null);
            }
        }
    }
}
