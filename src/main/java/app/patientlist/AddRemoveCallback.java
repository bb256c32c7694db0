package app.patientlist;

/**
 * The owner of the add/remove-lists dialog (GroupFragment).
 */
public interface AddRemoveCallback {
}
