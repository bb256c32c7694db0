/*
 * Sets the note editor's text color to the red resource, which ContextCompat resolves against the
 * activity on each click.
 */
package app.note.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.NoteActivity;

public final class RedColorClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public RedColorClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editor.setTextColor(ContextCompat.getColor(activity, R.color.red));
    }
}
