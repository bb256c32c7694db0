package app.note.listeners;

import com.ralrenor.doctortodo.note.NoteActivity;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Ignores the editor's text changes. The activity argument is neither used nor stored.
 */
public class NoOpRichEditorListener implements RichEditor.OnTextChangeListener {

    public NoOpRichEditorListener(NoteActivity activity) {
    }

    @Override
    public void onTextChange(String text) {
    }
}
