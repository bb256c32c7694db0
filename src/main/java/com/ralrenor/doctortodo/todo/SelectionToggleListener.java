package com.ralrenor.doctortodo.todo;

import android.view.View;

import todo.listeners.SelectionListener;
import todo.listeners.StateHolder;

public class SelectionToggleListener implements View.OnClickListener {

	public final TodoListActivity.CheckedHeaderViewHolder holder;
	public final StateHolder item;

	public SelectionToggleListener(TodoListActivity.CheckedHeaderViewHolder holder, StateHolder item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		SelectionListener listener = holder.adapter.listener;
		TodoListActivity activity = (TodoListActivity) listener;
		item.flag = !item.flag;
		// Full rebind so every row reflects the flipped expanded flag.
		activity.adapter.notifyDataSetChanged();
	}
}
