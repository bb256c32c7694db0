package com.ralrenor.doctortodo.todo;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.todo.model.TodoItem;

public class TodoSwipeCallback extends ItemTouchHelper.Callback {

	public final TodoListActivity activity;
	/**
	 * Largest number of pixels the delete icon may grow beyond baseButtonSize while swiping.
	 */
	public double maxButtonGrowth = 50d;
	/**
	 * Resting width and height of the delete icon in pixels, restored in clearView.
	 */
	public int baseButtonSize = 32;

	public TodoSwipeCallback(TodoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		//开启长按拖动
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		//侧滑删除
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView,
	                            RecyclerView.ViewHolder viewHolder) {
		int swipeFlags, dragFlags;


		int itemViewType = viewHolder.getItemViewType();
		if (itemViewType == TodoListActivity.VIEW_TYPE_CHECKED_HEADER) {
			// 不处理组头的拖动和滑动
			swipeFlags = 0;
			dragFlags = 0;
		} else {
			if (itemViewType == TodoListActivity.VIEW_TYPE_CHECKED) {
				//已完成的事项不能拖动，处于删除模式时也不能滑动
				swipeFlags = activity.selectionMode ? 0 : ItemTouchHelper.LEFT;
				dragFlags = 0;
			} else {
				// 如果处于删除模式，则不能滑动
				swipeFlags = !activity.selectionMode ? ItemTouchHelper.LEFT : 0;
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
		}
		// makeMovementFlags takes the drag flags first and the swipe flags second.
		return makeMovementFlags(dragFlags, swipeFlags);
	}



	@Override
	public boolean onMove(RecyclerView recyclerView,
	                      RecyclerView.ViewHolder viewHolder,
	                      RecyclerView.ViewHolder target) {

		int fromPos = viewHolder.getAdapterPosition();
		int toPos = target.getAdapterPosition();

		int todoSize = activity.unCheckedItems.size();

		// Unchecked items occupy positions 0 to size - 1, so a target at or past size (the header
		// or a checked row) is refused and drags stay inside the unchecked group.
		if (toPos >= todoSize) {
			// 最后一组的待办事项不可拖动，也不可拖动至最后一组的位置
			return false;
		}

		if (fromPos < toPos) {
			// 列表自上而下拖动交换顺序
			for (int i = fromPos; i < toPos; i++) {
				Collections.swap(activity.unCheckedItems, i, i + 1);
			}
		} else {
			// 列表自下而上拖动交换顺序
			for (int i = fromPos; i > toPos; i--) {
				Collections.swap(activity.unCheckedItems, i, i - 1);
			}
		}
		// 删除模式下移动后退出删除模式
		if (fromPos != toPos && activity.selectionMode) {
			System.out.println("onItemMove:移动后,取消选择模式");
			activity.setSelectionMode(false);
		}
		// 每一步都交换两项的排序值后保存
		if (fromPos != toPos) {
			// Read after the list swap, so these are the two items now sitting at fromPos and
			// toPos; their idx values are exchanged and both new values are written to the
			// database.
			TodoItem fromItem = activity.unCheckedItems.get(fromPos);
			TodoItem toItem = activity.unCheckedItems.get(toPos);
			if (fromItem != null && toItem != null) {
				int sortOrder = toItem.idx;
				toItem.idx = fromItem.idx;
				fromItem.idx = sortOrder;
				activity.itemDbHelper.updateIndex(fromItem.id, sortOrder);
				activity.itemDbHelper.updateIndex(toItem.id, toItem.idx);
			}
		}
		//通知适配器对应位置的元素位移
		activity.adapter.notifyItemMoved(fromPos, toPos);
		return true;
	}



	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		TodoListActivity.TodoListAdapter adapter = activity.adapter;
		int position = viewHolder.getAdapterPosition();
		int itemViewType = adapter.getItemViewType(position);
		if (itemViewType != TodoListActivity.VIEW_TYPE_CHECKED_HEADER) {
			long id;
			int index;
			if (itemViewType == TodoListActivity.VIEW_TYPE_UNCHECKED) {
				// Unchecked rows come first in the adapter, so their position is also their index
				// in unCheckedItems.
				id = activity.unCheckedItems.get(position).id;
				index = position;
			} else {
				// Any other view type returns without deleting anything.
				if (itemViewType != TodoListActivity.VIEW_TYPE_CHECKED) {
					return;
				}
				// 减去组头及未完成事项得到已完成组内的下标
				index = position - 1 - activity.unCheckedItems.size();
				id = activity.checkedItems.get(index).id;
			}
			TodoListActivity.deleteItem(activity, id, itemViewType, index, position);
		}
	}

	/**
	 * Returns the declared layout width of the second child of the row's root, so the root must be
	 * a ViewGroup with at least two children.
	 */
	public int getButtonWidth(RecyclerView.ViewHolder viewHolder) {
		View button = ((ViewGroup)viewHolder.itemView).getChildAt(1);
		return button.getLayoutParams().width;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		// 侧滑时用scrollTo移动itemView，其余状态交给默认实现
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// A left swipe gives a negative dX, so scrollTo(-dX) makes scrollX positive and moves
			// the row's content left, uncovering the button. Past half the list width neither
			// branch runs, so the row keeps its last scroll and icon size.
			if (Math.abs(dX) <= getButtonWidth(viewHolder)) {
				// 0 - buttonWidth范围内, 滑动距离为实际的距离
				viewHolder.itemView.scrollTo(-(int) dX, 0);
			} else if (Math.abs(dX) <= recyclerView.getWidth() / 2) {
				// buttonWidth - [recyclerView.getWidth() / 2]范围内，按比例放大删除按钮
				double threshold = recyclerView.getWidth() / 2 - getButtonWidth(viewHolder);
				// For a width of 1000 and a button width of 100, threshold = 400 and scale =
				// 0.125; dX = -300 then gives (300 - 100) * 0.125 = 25, so the icon is 32 + 25 =
				// 57.
				double scale = maxButtonGrowth / threshold;
				double buttonSize = (Math.abs(dX) - getButtonWidth(viewHolder)) * scale;

				if (buttonSize >= maxButtonGrowth) {
					buttonSize = maxButtonGrowth;
				}

				// The cast holds because the header returns zero swipe flags and so never reaches
				// the swipe state.
				TodoListActivity.ItemViewHolder itemHolder = ((TodoListActivity.ItemViewHolder) viewHolder);

				// 设置删除按钮的宽高
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHolder.deleteIcon.getLayoutParams();
				layoutParams.width = (int) (baseButtonSize + buttonSize);
				layoutParams.height = (int) (baseButtonSize + buttonSize);

				itemHolder.deleteIcon.setLayoutParams(layoutParams);
				itemHolder.deleteIcon.setVisibility(View.VISIBLE);
				itemHolder.deleteLabel.setVisibility(View.INVISIBLE);
			}
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView,
	                      RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// The swipe moved the row with scrollX, which is reset here.
		viewHolder.itemView.setScrollX(0);
		TodoListActivity.ItemViewHolder itemHolder = ((TodoListActivity.ItemViewHolder) viewHolder);
		// 恢复按钮宽高及显示状态
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHolder.deleteIcon.getLayoutParams();
		layoutParams.width = baseButtonSize;
		layoutParams.height = baseButtonSize;
		itemHolder.deleteIcon.setLayoutParams(layoutParams);
		itemHolder.deleteIcon.setVisibility(View.INVISIBLE);
		itemHolder.deleteLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

		// Vibrates for 70 ms whenever a drag or swipe starts; the idle state, reported on release,
		// is skipped.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(70);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

}
