package todo.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

/**
 * Saves the item's text as it is edited; a blank text is not saved.
 */
public class EditTextWatcher implements TextWatcher {
    public final TodoDetailActivity activity;

    public EditTextWatcher(TodoDetailActivity activity, EditText editText) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed before the check, so whitespace alone counts as blank and keeps the
        // last saved text. Non-blank text is stored trimmed: " buy milk " is saved as "buy milk".
        String text = s.toString().trim();
        if (!text.isEmpty()) {
            activity.todoItem.text = text;
            activity.todoItemDao.update(activity.todoItem);
        }
    }
}
