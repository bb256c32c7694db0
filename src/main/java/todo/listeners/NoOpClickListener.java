package todo.listeners;

import android.content.DialogInterface;

import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * Shared stateless instance. A click only reads a constant, and the dialog closes as usual.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultInt = TodoListActivity.DEFAULT_INT;
    }
}
