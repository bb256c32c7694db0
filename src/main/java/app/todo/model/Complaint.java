/*
 * A complaint name with a use counter, shaped like DiagnosisName.
 */
package app.todo.model;

public class Complaint {
    public long id;
    public String name;
    public long usedCounter;
}
