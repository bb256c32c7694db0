/*
 * Keeps the send ImageButton enabled only while the input EditText holds any text. The list
 * activity argument is accepted but not stored.
 */
package todo.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public class SendButtonTextWatcher implements TextWatcher {
    public final EditText input;
    public final ImageButton button;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check reads the EditText rather than charSequence and does not trim. A lone space
        // enables the button, though the submit listeners ignore blank titles.
        this.button.setEnabled(!TextUtils.isEmpty(this.input.getText()));
    }

    public SendButtonTextWatcher(TodoListActivity todoListActivity, EditText editText, ImageButton imageButton) {
        this.input = editText;
        this.button = imageButton;
    }
}
