package app.patientlist;

/**
 * The todo tree adapter's listener (GroupFragment), which opens a tapped list.
 */
public interface NodeActionListener {
}
