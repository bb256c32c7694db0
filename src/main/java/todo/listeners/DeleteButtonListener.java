package todo.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.galnelio.CancelClickListener;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

public class DeleteButtonListener implements View.OnClickListener {
    public final TodoDetailActivity activity;

    @Override
    public void onClick(View deleteButton) {
        new AlertDialog.Builder(this.activity).setTitle("你确定吗?").setMessage(String.format("将永久删除\"%s\"", this.activity.todoItem.text)).setPositiveButton("删除", new DeleteConfirmListener(this)).setNegativeButton("取消", CancelClickListener.INSTANCE).create().show();
    }

    public DeleteButtonListener(TodoDetailActivity todoDetailActivity) {
        this.activity = todoDetailActivity;
    }
}
