package todo.listeners;

import android.content.DialogInterface;

import app.todo.model.TodoAlarm;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteButtonListener deleteButtonListener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TodoDetailActivity activity = deleteButtonListener.activity;
        TodoAlarm alarm = activity.alarmDao.findByTodoId(activity.todoItem.id);
        if (alarm != null)
            activity.cancelWorkById(alarm.workRequestId);
        activity.todoItemDao.delete(activity.todoItem.id);
        // The result action 2 is set before finish() so the calling activity receives it.
        activity.setResultWithAction(2);
        activity.finish();
    }

    public DeleteConfirmListener(DeleteButtonListener deleteButtonListener) {
        this.deleteButtonListener = deleteButtonListener;
    }
}
