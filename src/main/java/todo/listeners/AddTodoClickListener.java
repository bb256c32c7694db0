package todo.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.patientlist.EditTextUtils;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public class AddTodoClickListener implements View.OnClickListener {
    public final TodoListActivity activity;
    public final EditText input;

    @Override
    public void onClick(View addTodoButton) {
        // Whitespace-only input is ignored, so nothing is added and editPopup is not
        // dismissed.
        if (!TextUtils.isEmpty(this.input.getText().toString().trim())) {
            String todoTitle = EditTextUtils.getTrimmedText(this.input);
            // Adds the trimmed title first, then dismisses editPopup.
            TodoListActivity.addItem(this.activity, todoTitle);
            this.activity.editPopup.dismiss();
        }
    }

    public AddTodoClickListener(TodoListActivity listActivity, EditText editTextInput) {
        this.activity = listActivity;
        this.input = editTextInput;
    }
}
