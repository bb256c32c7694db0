package app.todo.model;

public class ChildNode {
    public long id;
    public int type;
    public String name;
    public int idx;
    public long groupId;
}
