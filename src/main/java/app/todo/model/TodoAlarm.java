package app.todo.model;

public class TodoAlarm {
    public long todoId;
    public String alarmDatetime;
    public String workRequestId;
}
