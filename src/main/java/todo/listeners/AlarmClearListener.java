package todo.listeners;

import android.view.View;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

public class AlarmClearListener implements View.OnClickListener {
    public final TodoDetailActivity activity;

    @Override
    public void onClick(View clearButton) {
        // Clearing goes through alarm scheduling with a null date and empty time and date labels.
        TodoDetailActivity.scheduleAlarmWork(this.activity, null, "", "");
    }

    public AlarmClearListener(TodoDetailActivity todoDetailActivity) {
        this.activity = todoDetailActivity;
    }
}
