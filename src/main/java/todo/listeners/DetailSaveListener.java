package todo.listeners;

import android.view.View;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

public class DetailSaveListener implements View.OnClickListener {
    public final TodoDetailActivity activity;

    @Override
    public void onClick(View saveButton) {
        // Save goes through alarm scheduling with a null date and empty time and date labels.
        TodoDetailActivity.scheduleAlarmWork(this.activity, null, "", "");
    }

    public DetailSaveListener(TodoDetailActivity todoDetailActivity) {
        this.activity = todoDetailActivity;
    }
}
