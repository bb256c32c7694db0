package todo.listeners;

import android.widget.CompoundButton;

import app.todo.model.TodoItem;

import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * Unticking a done item opens it again: saved without a completion time and put back among the
 * open items by its idx. A box set to the state the item already has changes nothing.
 */
public class CheckedItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TodoListActivity.CheckedItemViewHolder holder;
    public final Object item;

    public CheckedItemCheckListener(TodoListActivity.CheckedItemViewHolder holder, Object item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TodoListActivity activity = holder.activity;
        TodoItem todo = (TodoItem) item;
        int pos = activity.checkedItems.indexOf(todo);
        if (isChecked || todo.checked == 0 || pos < 0) {
            return;
        }
        todo.checked = 0;
        todo.completeDatetime = null;
        activity.itemDbHelper.update(todo);
        activity.checkedItems.remove(pos);
        // open items are listed by idx, highest first
        int to = 0;
        while (to < activity.unCheckedItems.size() && activity.unCheckedItems.get(to).idx > todo.idx) {
            to++;
        }
        activity.unCheckedItems.add(to, todo);
        activity.adapter.notifyDataSetChanged();
    }
}
