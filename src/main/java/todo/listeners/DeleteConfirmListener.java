package todo.listeners;

import android.content.DialogInterface;

import app.todo.model.TodoAlarm;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteButtonListener deleteButtonListener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DeleteButtonListener lambdaReceiver = deleteButtonListener;
        TodoAlarm lambdaAlarm = lambdaReceiver.activity.alarmDao.findByTodoId(lambdaReceiver.activity.todoItem.id);
        if (lambdaAlarm != null)
            lambdaReceiver.activity.cancelWorkById(lambdaAlarm.workRequestId);
        lambdaReceiver.activity.todoItemDao.delete(lambdaReceiver.activity.todoItem.id);
        // Result action 2 reports the deletion to the caller before the screen closes.
        lambdaReceiver.activity.setResultWithAction(2);
        lambdaReceiver.activity.finish();
    }

    public DeleteConfirmListener(DeleteButtonListener deleteButtonListener) {
        this.deleteButtonListener = deleteButtonListener;
    }
}
