/*
 * One click handler class serves two roles, chosen by kind. With kind 0 the target is an
 * AlertDialog that gets dismissed. With any other kind the target is a NoteActivity whose rich
 * editor paints the text background yellow. A target that does not match its kind fails the cast.
 */
package app.patientlist;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.note.NoteActivity;

import jp.wasabeef.richeditor.RichEditor;

public final class DismissOrEditorColorListener implements View.OnClickListener {

    public final int kind;  // 0: dismiss dialog, otherwise: yellow text background
    public final Object target;  // activity / dialog

    public DismissOrEditorColorListener(Object view, int kind) {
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
                editor.setTextBackgroundColor(Color.YELLOW);
                break;
        }

    }
}
