/*
 * Applies heading level 2 in the note editor through its setHeading method on each click.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public final class Heading2ClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public Heading2ClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editor.setHeading(2);
    }
}
