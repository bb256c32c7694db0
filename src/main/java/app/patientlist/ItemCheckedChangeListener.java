/*
 * Copies a checkbox toggle in the add/remove dialog onto its SelectItem, then has the dialog
 * adapter update its button from the new selection.
 */
package app.patientlist;

import android.widget.CompoundButton;

import app.todo.model.SelectItem;

import java.util.Objects;

public class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final GroupFragment.AddRemoveHolder holder;
    public final SelectItem item;

    public ItemCheckedChangeListener(GroupFragment.AddRemoveHolder holder, SelectItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Throws NullPointerException if the adapter has no fragment attached.
        Objects.requireNonNull(holder.fragment.addRemoveAdapter.fragment);
        System.out.println("onItemToggle: AlertAddRemoveListItem");
        // Set before updateButton so the adapter sees the new state.
        item.checked = isChecked;

        holder.fragment.addRemoveAdapter.updateButton();
    }
}
