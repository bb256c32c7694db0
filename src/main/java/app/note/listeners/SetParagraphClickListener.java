package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public final class SetParagraphClickListener implements View.OnClickListener {
    public final NoteActivity activity;

    public SetParagraphClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view){
        // The editor page has no RE.setParagraph: this is the formatBlock command its RE.setHeading
        // runs, with the paragraph tag, so the block becomes a plain <p>.
        activity.editor.exec("javascript:document.execCommand('formatBlock', false, '<p>');");
    }
}
