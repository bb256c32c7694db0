/*
 * A file attached to a patient, with its sort value among that patient's files.
 */
package app.model;

public class ItemRecord {
    public long id;
    public long patientId;
    public String fileName;
    public int sort;
}
