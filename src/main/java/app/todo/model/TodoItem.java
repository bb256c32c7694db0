package app.todo.model;

public class TodoItem {
    public long id;
    public int listType;
    public long listId;
    public String text;
    public String memo;
    public String createDatetime;
    public String alarmDatetime;
    public String completeDatetime;
    public int checked;
    public int idx;
}
