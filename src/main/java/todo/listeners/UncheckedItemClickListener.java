package todo.listeners;

import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * Tapping an open item toggles its selection in selection mode, else opens its detail (request 15),
 * as ListItemClickListener does for a done item.
 */
public final class UncheckedItemClickListener extends ListItemClickListener {

    public UncheckedItemClickListener(TodoListActivity.UncheckedItemViewHolder holder, Object item) {
        super(holder, item);
    }
}
