package app.todo.model;

/**
 * A patient's todo list in the "病人待办" group (type 3).
 */
public class PatientNode extends ChildNode {
    public int sex;
}
