package app.todo.model;

public class ChildNode extends TodoNode {
    public long groupId;
    // unchecked items of the list, shown on its row (no column holds it)
    public int count;
}
