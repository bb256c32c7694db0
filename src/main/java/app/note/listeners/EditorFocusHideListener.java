/*
 * When the observed view gains focus, hides the formatting toolbar and the attribute panel; losing
 * focus changes nothing here.
 */
package app.note.listeners;

import android.view.View;

import com.ralrenor.doctortodo.note.NoteActivity;

public class EditorFocusHideListener implements View.OnFocusChangeListener {

    public final NoteActivity activity;

    public EditorFocusHideListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if( b) {
            activity.toolbarLayout.setVisibility(View.GONE);
            activity.attrLayout.setVisibility(View.GONE);
        }
    }
}
