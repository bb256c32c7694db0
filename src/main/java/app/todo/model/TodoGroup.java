package app.todo.model;

public class TodoGroup {
    public long id;
    public int type;
    public String name;
    public int idx;
    public int collapsed;
}
