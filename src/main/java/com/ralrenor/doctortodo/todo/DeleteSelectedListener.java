package com.ralrenor.doctortodo.todo;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

public class DeleteSelectedListener implements View.OnClickListener {

	public final TodoListActivity activity;

	public DeleteSelectedListener(TodoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 收集已勾选的待办事项id
		ArrayList<Long> selectedIds = new ArrayList<>();
		// getChildCount counts only attached child views, not every adapter item, so the group
		// header and any detached rows are not visited.
		int childCount = activity.recyclerView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = activity.recyclerView.getChildAt(i);
			RecyclerView.ViewHolder holder = activity.recyclerView.getChildViewHolder(child);
			if ((holder.getItemViewType() == TodoListActivity.VIEW_TYPE_UNCHECKED || holder.getItemViewType() == TodoListActivity.VIEW_TYPE_CHECKED)
					&& ((CheckBox) child.findViewById(R.id.checkbox_selection)).isChecked()) {
				selectedIds.add(Long.valueOf(String.valueOf(child.getTag(R.id.tag_todoitem_id))));
			}
		}
		if (selectedIds.size() > 0) {
			for (int i = 0; i < selectedIds.size(); i++) {
				long id = selectedIds.get(i);
				// A row is removed from the lists only when the database reports at least one
				// deleted row; otherwise the list and adapter stay unchanged.
				if (activity.itemDbHelper.delete(id) > 0) {
					// 查找已删除事项所在的分组、组内下标及列表位置
					int type = -1;
					int index = -1;
					int position = -1;
					// Positions are recomputed from the current lists on each pass, so earlier
					// removals in this loop are already reflected in later positions.
					for (int j = 0; j < activity.unCheckedItems.size(); j++) {
						if (activity.unCheckedItems.get(j).id == id) {
							type = TodoListActivity.VIEW_TYPE_UNCHECKED;
							index = j;
							position = j;
							break;
						}
					}
					if (type == -1) {
						for (int k = 0; k < activity.checkedItems.size(); k++) {
							if (activity.checkedItems.get(k).id == id) {
								type = TodoListActivity.VIEW_TYPE_CHECKED;
								index = k;
								// 已完成组之前是未完成事项和组头
								position = activity.unCheckedItems.size() + k + 1;
								break;
							}
						}
					}
					if (type == TodoListActivity.VIEW_TYPE_UNCHECKED) {
						activity.unCheckedItems.remove(index);
						activity.adapter.notifyItemRemoved(position);
					} else if (type == TodoListActivity.VIEW_TYPE_CHECKED) {
						activity.removeCheckedItem(index, position);
					}
				}
			}
		}
		// This runs even when nothing was selected, so any click ends selection mode.
		activity.setSelectionMode(false);
	}
}
