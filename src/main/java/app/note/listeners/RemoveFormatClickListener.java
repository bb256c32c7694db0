package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

/**
 * Passes the RE.removeFormat script URL to editor.exec to strip styling from the selection.
 */
public class RemoveFormatClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public RemoveFormatClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editor.exec("javascript:RE.removeFormat();");
    }
}
