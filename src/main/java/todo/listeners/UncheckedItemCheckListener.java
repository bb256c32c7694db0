package todo.listeners;

import android.widget.CompoundButton;

import app.listeners.AppUtils;
import app.todo.model.TodoItem;

import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * Ticking an open item completes it: saved with its completion time, moved to the top of the done
 * section, with a ding. A box set to the state the item already has changes nothing.
 */
public class UncheckedItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TodoListActivity.UncheckedItemViewHolder holder;
    public final Object item;

    public UncheckedItemCheckListener(TodoListActivity.UncheckedItemViewHolder holder, Object item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TodoListActivity activity = holder.activity;
        TodoItem todo = (TodoItem) item;
        int pos = activity.unCheckedItems.indexOf(todo);
        if (!isChecked || todo.checked != 0 || pos < 0) {
            return;
        }
        todo.checked = 1;
        todo.completeDatetime = AppUtils.getCurrentDateTime();
        activity.itemDbHelper.update(todo);
        activity.unCheckedItems.remove(pos);
        activity.checkedItems.add(0, todo);
        activity.adapter.notifyDataSetChanged();
        activity.soundPlayer.play("ding");
    }
}
