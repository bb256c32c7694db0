/*
 * Links one patient to one tag, with an order index for the tag.
 */
package app.model;

public class PatientTag {
    public long id;
    public long patientId;
    public long tagId;
    public int orderIdx;
}
