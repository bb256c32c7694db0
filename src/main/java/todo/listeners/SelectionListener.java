package todo.listeners;

/**
 * The todo list adapter's listener: the list screen (TodoListActivity), which owns the selection mode.
 */
public interface SelectionListener {
}
