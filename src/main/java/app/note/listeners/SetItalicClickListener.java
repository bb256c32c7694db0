/*
 * Each click hands the editor page the RE.setItalic JavaScript call, as a javascript: URL passed
 * to the note editor's exec.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public final class SetItalicClickListener implements View.OnClickListener {
    public final NoteActivity activity;

    public SetItalicClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        activity.editor.exec("javascript:RE.setItalic();");
    }
}
