/*
 * Holds the list activity for ItemActions callbacks and declares no methods of its own.
 */
package todo.listeners;

import app.toast.ItemActions;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public class TodoListCallback implements ItemActions.ItemActionListener {
    public final TodoListActivity activity;

    public TodoListCallback(TodoListActivity todoListActivity) {
        this.activity = todoListActivity;
    }
}
