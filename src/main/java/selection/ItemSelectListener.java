package selection;

/** Told when a SelectedItem row is chosen. */
public interface ItemSelectListener {
    void onItemSelected(SelectedItem item);
}
