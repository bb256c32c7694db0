/*
 * The cancel button of the list screen's selection mode: each click turns selection mode off on
 * the activity the listener was built with.
 */
package todo.listeners;

import android.view.View;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public class CancelSelectionListener implements View.OnClickListener {
    public final TodoListActivity activity;

    @Override
    public void onClick(View cancelButton) {
        // Leaves selection mode. The clicked view is not used.
        this.activity.setSelectionMode(false);
    }

    public CancelSelectionListener(TodoListActivity activity) {
        this.activity = activity;
    }
}
