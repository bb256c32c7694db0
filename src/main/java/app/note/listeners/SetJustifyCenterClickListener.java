/*
 * Each click hands the editor page the RE.setJustifyCenter JavaScript call, as a javascript: URL
 * passed to the note editor's exec method.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public final class SetJustifyCenterClickListener implements View.OnClickListener {
    public final NoteActivity activity;

    public SetJustifyCenterClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        activity.editor.exec("javascript:RE.setJustifyCenter();");
    }
}
