package todo.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public final class ListDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final TodoListActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        TodoListActivity listActivity = this.activity;
        // Deletes the whole list by its id, with its items, then sets the caller's result before
        // the screen finishes.
        listActivity.todoListDao.delete(listActivity.listId);
        SQLiteDatabase db = listActivity.itemDbHelper.getWritableDatabase();
        db.delete("t_todo_item", "list_type=? AND list_id=?", new String[]{String.valueOf(listActivity.listType), String.valueOf(listActivity.listId)});
        db.close();
        listActivity.setIntentResult();
        listActivity.finish();
    }

    public ListDeleteConfirmListener(TodoListActivity todoListActivity) {
        this.activity = todoListActivity;
    }
}
