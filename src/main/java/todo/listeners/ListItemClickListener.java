package todo.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;

import app.todo.model.TodoItem;

public class ListItemClickListener implements View.OnClickListener {
    public final TodoListActivity.ItemViewHolder source;
    public final Object item;

    @Override
    public final void onClick(View view) {
        TodoItem todoItem = (TodoItem) this.item;
        TodoListActivity parentActivity = (TodoListActivity) this.source.adapter.listener;
        if (parentActivity.selectionMode)
            parentActivity.toggleSelection(view);
        else {
            Intent intent = new Intent(parentActivity, TodoDetailActivity.class);
            intent.putExtra("todo_id", todoItem.id);
            // Request code 15 marks results from the detail screen for the list activity.
            parentActivity.startActivityForResult(intent, TodoListActivity.REQUEST_TODO_DETAIL, null);
        }
    }

    public ListItemClickListener(TodoListActivity.ItemViewHolder source, Object item) {
        this.source = source;
        this.item = item;
    }
}
