package todo.listeners;

import android.content.Intent;
import android.view.View;

import app.todo.model.TodoItem;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * Tapping an open item toggles its selection in selection mode, else opens its detail (request 15).
 */
public final class UncheckedItemClickListener implements View.OnClickListener {
    public final TodoListActivity.UncheckedItemViewHolder holder;
    public final Object item;

    public UncheckedItemClickListener(TodoListActivity.UncheckedItemViewHolder holder, Object item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        TodoListActivity activity = holder.activity;
        if (activity.selectionMode) {
            activity.toggleSelection(view);
        } else {
            Intent intent = new Intent(activity, TodoDetailActivity.class);
            intent.putExtra("todo_id", ((TodoItem) item).id);
            activity.startActivityForResult(intent, 15, null);
        }
    }
}
