/*
 * Click handler with two roles picked by kind: kind 0 dismisses the target AlertDialog. Any other
 * value treats the target as a NoteActivity and runs two JavaScript commands in its NoteEditor.
 */
package app.patientlist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.note.NoteEditor;

public final class DismissOrInsertListener implements View.OnClickListener {

    public final int kind;  // 0: dismiss dialog, otherwise: clear text background
    public final Object target;  // activity / dialog

    public DismissOrInsertListener(Object view, int kind) {
        this.kind = kind;
        this.target = view;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((AlertDialog) target).dismiss();
                break;
            default:
                NoteEditor editor = ((NoteActivity) target).editor;
                // Runs in this order: prepareInsert first, then a transparent text background,
                // which replaces a highlight such as the yellow set by
                // DismissOrEditorColorListener.
                editor.exec("javascript:RE.prepareInsert();");
                editor.exec("javascript:RE.setTextBackgroundColor('transparent');");
                break;
        }

    }
}
