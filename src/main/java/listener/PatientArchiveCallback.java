package listener;

/**
 * Hears a tap on a row of the archive list (PatientArchiveActivity.PatientListAdapter).
 */
public interface PatientArchiveCallback {
    void onItemClick(int position);
}
