/*
 * Flips the shared expanded flag of the completed-items group header on each click, then has the
 * activity's adapter rebind every row so that the group is shown or hidden.
 */
package com.ralrenor.doctortodo.todo;

import android.view.View;

import todo.listeners.StateHolder;

public class CheckedHeaderToggleListener implements View.OnClickListener {

	public final TodoListActivity.CheckedHeaderViewHolder holder;
	public final StateHolder headerState;

	public CheckedHeaderToggleListener(TodoListActivity.CheckedHeaderViewHolder holder, StateHolder headerState) {
		this.holder = holder;
		this.headerState = headerState;
	}

	@Override
	public void onClick(View view) {
		TodoListActivity activity = (TodoListActivity) holder.adapter.listener;
		headerState.expanded = !headerState.expanded;
		activity.adapter.notifyDataSetChanged();
	}
}
