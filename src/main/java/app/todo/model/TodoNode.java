package app.todo.model;

/**
 * A row of the todo tree: a group, a list, a patient or a placeholder.
 */
public class TodoNode {
    public long id;
    public int type;
    public String name;
    public int idx;
}
