package app.note.listeners;

import com.ralrenor.doctortodo.note.NoteActivity;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Declares no methods of its own. The activity argument is neither used nor stored.
 */
public class NoOpRichEditorListener implements RichEditor.d_2 {

    public NoOpRichEditorListener(NoteActivity activity) {
    }
}
