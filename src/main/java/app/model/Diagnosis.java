/*
 * A diagnosis name recorded against one patient, with its own id.
 */
package app.model;

public class Diagnosis {
    public long id;
    public long patientId;
    public String name;
}
