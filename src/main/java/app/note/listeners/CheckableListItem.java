/*
 * Pairs an integer item type with the check-change listener for that item; both fields stay
 * mutable after construction.
 */
package app.note.listeners;

import android.widget.CompoundButton;

public class CheckableListItem {
    public int type;
    public CompoundButton.OnCheckedChangeListener listener;

    public CheckableListItem(int type, CompoundButton.OnCheckedChangeListener listener) {
        this.type = type;
        this.listener = listener;
    }
}
