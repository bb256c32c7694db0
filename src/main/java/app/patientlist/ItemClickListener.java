package app.patientlist;

import android.view.View;

import app.todo.model.SelectItem;

import java.util.Objects;

/**
 * Toggles an item when its row is tapped, rather than its checkbox.
 */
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
        AddRemoveCallback addRemoveCallback = owner.fragment.addRemoveAdapter.fragment;
        SelectItem selectItem = item;
        int pos = position;

        GroupFragment fragment = (GroupFragment) addRemoveCallback;
        Objects.requireNonNull(fragment);
        System.out.println("onItemClick: AlertAddRemoveListItem");
        selectItem.checked ^= true;
        // Uses the position captured when this listener was created.
        fragment.addRemoveAdapter.notifyItemChanged(pos);

        owner.fragment.addRemoveAdapter.updateButton();
    }
}
