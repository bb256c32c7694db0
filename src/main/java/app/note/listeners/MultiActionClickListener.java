package app.note.listeners;

import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;

public final class MultiActionClickListener implements View.OnClickListener {
    // mode 0: target is a NoteActivity; otherwise a todo item view holder
    public final int mode;
    public final Object target;

    public MultiActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view){
        switch (mode){
            case 0: {
                // The target must fit the mode; a NoteActivity paired with a nonzero mode, or a
                // holder with mode 0, throws ClassCastException on click.
                NoteActivity activity = (NoteActivity) target;
                activity.editor.setTextColor(ContextCompat.getColor(activity, R.color.skyblue));
                break;
            }
            default: {
                TodoListActivity.UncheckedItemViewHolder holder = (TodoListActivity.UncheckedItemViewHolder) target;
                if (!holder.activity.selectionMode) {
                    CheckBox checkBox = holder.checkBox;
                    checkBox.setChecked(!checkBox.isChecked());
                }
                break;
            }
        }
    }
}
