package app.todo.model;

/**
 * A row of the add/remove-lists dialog: checked now, and whether it was checked when opened.
 */
public class SelectItem {
    public long id;
    public String name;
    public boolean checked;
    public boolean original;
}
