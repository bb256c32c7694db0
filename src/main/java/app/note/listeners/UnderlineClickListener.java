package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

/**
 * Passes the RE.setUnderline script URL to editor.exec for the current selection.
 */
public final class UnderlineClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public UnderlineClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editor.exec("javascript:RE.setUnderline();");
    }
}
