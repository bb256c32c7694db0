/*
 * Each click sets the note editor's font size to level 3 through setFontSize; the sibling
 * listeners cover the other levels.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public final class SetFontSize3ClickListener implements View.OnClickListener {
    public final NoteActivity activity;

    public SetFontSize3ClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        activity.editor.setFontSize(3);
    }
}
