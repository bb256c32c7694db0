package todo.listeners;

import android.content.DialogInterface;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public final class ListDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final TodoListActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TodoListActivity listActivity = this.activity;
        listActivity.todoListDao.delete(listActivity.listId);
        // The intent result is set before finish() so the caller gets it when the activity closes.
        listActivity.setIntentResult();
        listActivity.finish();
    }

    public ListDeleteConfirmListener(TodoListActivity todoListActivity) {
        this.activity = todoListActivity;
    }
}
