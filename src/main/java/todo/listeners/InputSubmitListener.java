package todo.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.patientlist.EditTextUtils;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public class InputSubmitListener implements TextView.OnEditorActionListener {
    public final TodoListActivity activity;
    public final EditText input;

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Handles either the IME send action or an Enter key event. keyEvent is checked for null
        // because editor actions can arrive without one.
        if (actionId == EditorInfo.IME_ACTION_SEND || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (!TextUtils.isEmpty(this.input.getText().toString().trim())) {
                String todoTitle = EditTextUtils.getTrimmedText(this.input);
                TodoListActivity.addItem(this.activity, todoTitle);
                this.activity.editPopup.dismiss();
            }
            // Both triggers are consumed even when the text is blank. In that case nothing is
            // added and the popup stays open. Other actions return false for default handling.
            return true;
        }
        return false;
    }

    public InputSubmitListener(TodoListActivity todoListActivity, EditText editText) {
        this.activity = todoListActivity;
        this.input = editText;
    }
}
