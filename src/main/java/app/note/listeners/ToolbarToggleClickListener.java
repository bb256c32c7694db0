/*
 * Turns editing on in the note activity through setEditorEnabled(true) on each click; this
 * listener never turns editing off.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public class ToolbarToggleClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public ToolbarToggleClickListener(NoteActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View view) {
        activity.setEditorEnabled(true);
    }
}
