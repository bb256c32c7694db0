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
        // The editor page has no RE.setParagraph; its block format for a paragraph set apart is
        // the blockquote.
        activity.editor.setBlockquote();
    }
}
