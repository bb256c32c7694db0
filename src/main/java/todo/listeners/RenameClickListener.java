package todo.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.patientlist.EditTextUtils;

import com.ralrenor.doctortodo.todo.TodoListActivity;

import app.todo.model.ChildNode;

public class RenameClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final TodoListActivity activity;
    public final EditText input;

    @Override
    public void onClick(View renameButton) {
        String newName = EditTextUtils.getTrimmedText(this.input);
        // A null or empty trimmed name, whitespace-only input included, shows a toast. The dialog
        // stays open so the user can retry.
        if (newName == null || newName.isEmpty()) {
            Toast.makeText(this.activity, "名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            TodoListActivity listActivity = this.activity;
            ChildNode list = listActivity.todoListDao.findById(listActivity.listId);
            list.name = newName;
            this.activity.todoListDao.update(list);
            this.dialog.dismiss();
            // updateTitle runs only after the update has been saved and the dialog dismissed.
            this.activity.updateTitle();
        }
    }

    public RenameClickListener(TodoListActivity activity, EditText editText, AlertDialog alertDialog) {
        this.activity = activity;
        this.input = editText;
        this.dialog = alertDialog;
    }
}
