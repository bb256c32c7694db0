package app.patientlist;

/**
 * What hosts the add/remove-lists dialog (GroupFragment).
 */
public interface DialogHost {
}
