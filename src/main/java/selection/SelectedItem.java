package selection;

/** One row of a picker list (the tool tab): its icon, its title and the listener it opens with. */
public class SelectedItem {
    public int iconRes;
    public String title;
    public ItemSelectListener listener;
}
