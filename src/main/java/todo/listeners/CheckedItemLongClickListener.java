package todo.listeners;

import android.view.View;

import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * A long press enters selection mode with this row ticked; the box's own listener counts it.
 */
public class CheckedItemLongClickListener implements View.OnLongClickListener {
    public final TodoListActivity.CheckedItemViewHolder holder;

    public CheckedItemLongClickListener(TodoListActivity.CheckedItemViewHolder holder, Object item) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        TodoListActivity activity = holder.activity;
        if (!activity.selectionMode) {
            activity.setSelectionMode(true);
        }
        holder.selectionCheckBox.setChecked(true);
        return true;
    }
}
