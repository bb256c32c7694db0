/*
 * Undoes the swap that OnTextClickListener makes: losing focus hides the edit box and shows the
 * text view again. Gaining focus does nothing.
 */
package todo.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

/**
 * When the edit box loses focus it gives way to the text again, showing the saved text.
 */
public class OnEditFocusChangeListener implements View.OnFocusChangeListener {
    public final TodoDetailActivity activity;
    public final EditText editText;
    public final TextView textView;

    public OnEditFocusChangeListener(TodoDetailActivity activity, EditText editText, TextView textView) {
        this.activity = activity;
        this.editText = editText;
        this.textView = textView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            textView.setText(activity.todoItem.text);
            editText.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
