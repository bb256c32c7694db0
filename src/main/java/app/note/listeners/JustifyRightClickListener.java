/*
 * Right-aligns content in the note editor on each click by passing a fixed script URL to the
 * editor's exec method; the activity is kept only to reach that editor.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

/**
 * Passes the RE.setJustifyRight script URL to editor.exec.
 */
public final class JustifyRightClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public JustifyRightClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editor.exec("javascript:RE.setJustifyRight();");
    }
}
