package app.todo.model;

public class Diagnosis2 {
    public long id;
    public String name;
    public long usedCounter;
}
