/*
 * Opens the tapped list through the fragment that owns the holder's adapter.
 */
package app.patientlist;

import android.view.View;

import app.todo.model.ChildNode;

public class OpenListClickListener implements View.OnClickListener {
    public final GroupFragment.ListHolder holder;
    public final ChildNode item;

    public OpenListClickListener(GroupFragment.ListHolder holder, ChildNode item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * The adapter's listener must be a GroupFragment, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((GroupFragment) holder.adapter.listener).openTodoList(item);
    }
}
