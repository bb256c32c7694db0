/*
 * Leaves editing on click: hides the formatting toolbar and attribute panel, closes the soft
 * keyboard for the editor, and resets the activity's toggle buttons.
 */
package app.note.listeners;

import android.view.View;

import app.listeners.AppUtils;

import com.ralrenor.doctortodo.note.NoteActivity;

public class ResetEditorClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public ResetEditorClickListener(NoteActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View view) {
        activity.toolbarLayout.setVisibility(View.GONE);
        activity.attrLayout.setVisibility(View.GONE);
        AppUtils.hideSoftInput(activity, activity.editor);
        activity.resetToggleButtons();
    }
}
