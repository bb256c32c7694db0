/*
 * Handles clicks on an empty group's placeholder row, bound to that group.
 */
package app.patientlist;

import android.view.View;

import app.todo.model.TodoGroup;

/**
 * Opens the add/remove dialog for a group in mode 1.
 */
public class PlaceholderClickListener implements View.OnClickListener {
	public final GroupFragment.PlaceholderHolder holder;
	public final TodoGroup group;

	public PlaceholderClickListener(GroupFragment.PlaceholderHolder holder, TodoGroup g) {
		this.holder = holder;
		group = g;
	}

	@Override
	public void onClick(View v) {
		// The same fragment is passed as both dialog host and callback, so the adapter's listener
		// must be a GroupFragment.
		GroupFragment fragment = (GroupFragment) holder.adapter.listener;
		fragment.showAddRemoveDialog(group, fragment, 1);
	}
}
