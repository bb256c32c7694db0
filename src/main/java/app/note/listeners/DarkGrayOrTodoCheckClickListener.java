package app.note.listeners;

import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;

public final class DarkGrayOrTodoCheckClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;

    public DarkGrayOrTodoCheckClickListener(Object t, int mode) {
        this.mode = mode;
        this.target = t;
    }

    @Override
    public final void onClick(View view) {
        if ( this.mode == 0) {
            NoteActivity instance = (NoteActivity) target;
            instance.editor.setTextColor(ContextCompat.getColor(instance, R.color.darkgray));
        } else {
            TodoListActivity.CheckedItemViewHolder instance = (TodoListActivity.CheckedItemViewHolder) target;
            // While the owning activity is in selection mode, the checkbox is left as it is.
            if ( !instance.activity.selectionMode) {
                CheckBox checkBox = instance.checkBox;
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }
}
