package todo.listeners;

import android.graphics.Paint;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.listeners.AppUtils;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

/**
 * The detail screen's done box: saves the item as done (with its completion time) or open again,
 * strikes its text through while done, and dings on completion.
 */
public class OnDoneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TodoDetailActivity activity;
    public final TextView textView;

    public OnDoneCheckedListener(TodoDetailActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.todoItem.checked = isChecked ? 1 : 0;
        activity.todoItem.completeDatetime = isChecked ? AppUtils.getCurrentDateTime() : null;
        activity.todoItemDao.update(activity.todoItem);
        textView.setPaintFlags(isChecked ? textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        if (isChecked) {
            activity.soundPlayer.play("ding");
        }
    }
}
