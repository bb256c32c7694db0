/*
 * Sets the note editor's text color to the buttongreen resource, which ContextCompat resolves
 * against the activity on each click.
 */
package app.note.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.NoteActivity;

public final class GreenColorClickListener implements View.OnClickListener {

    public final NoteActivity activity;

    public GreenColorClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editor.setTextColor(ContextCompat.getColor(activity, R.color.buttongreen));
    }
}
