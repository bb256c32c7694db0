package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

/**
 * Passes the RE.setStrikeThrough script URL to editor.exec for the current selection.
 */
public final class StrikeThroughClickListener implements View.OnClickListener {
   public final NoteActivity activity;

    public StrikeThroughClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editor.exec("javascript:RE.setStrikeThrough();");
    }
}
