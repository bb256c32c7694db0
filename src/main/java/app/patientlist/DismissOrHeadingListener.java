/*
 * Click handler whose role depends on kind: kind 0 casts the target to an AlertDialog and
 * dismisses it. Any other value casts it to a NoteActivity and sets heading level 3 in its editor,
 * so the target must match the kind.
 */
package app.patientlist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.note.NoteActivity;

import jp.wasabeef.richeditor.RichEditor;

public final class DismissOrHeadingListener implements View.OnClickListener {

    public final int kind;  // 0: dismiss dialog, otherwise: heading
    public final Object target;  // activity / dialog

    public DismissOrHeadingListener(Object view, int kind) {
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
                RichEditor editor = ((NoteActivity) target).editor;
                editor.setHeading(3);
                break;
        }

    }
}
