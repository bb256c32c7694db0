/*
 * Handles a tap on a whole row of the add/remove dialog. It flips the row's SelectItem checked
 * flag, redraws only that row at the stored position, and has the adapter update its button.
 */
package app.patientlist;

import android.view.View;

import app.todo.model.SelectItem;

import java.util.Objects;

public class ItemClickListener implements View.OnClickListener {
    public final GroupFragment.AddRemoveHolder owner;
    public final SelectItem item;
    public final int position;

    public ItemClickListener(GroupFragment.AddRemoveHolder owner, SelectItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        GroupFragment fragment = (GroupFragment) owner.fragment.addRemoveAdapter.fragment;
        Objects.requireNonNull(fragment);
        System.out.println("onItemClick: AlertAddRemoveListItem");
        // XOR with true flips the flag: false becomes true and true becomes false.
        item.checked ^= true;
        fragment.addRemoveAdapter.notifyItemChanged(position);

        owner.fragment.addRemoveAdapter.updateButton();
    }
}
