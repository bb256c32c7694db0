package app.todo.model;

/**
 * The row an empty group shows (type 5); newItem marks one not yet notified to the adapter.
 */
public class PlaceholderNode extends TodoNode {
    public long groupId;
    public boolean newItem;

    public PlaceholderNode(long groupId, boolean newItem) {
        this.type = 5;
        this.groupId = groupId;
        this.newItem = newItem;
    }
}
