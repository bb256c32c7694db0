/*
 * Swaps the detail screen's text view for the edit box, which OnEditFocusChangeListener swaps back
 * on focus loss.
 */
package todo.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.AppUtils;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;

/**
 * Tapping the item's text swaps it for the edit box, focused, with the keyboard.
 */
public class OnTextClickListener implements View.OnClickListener {
    public final TextView textView;
    public final EditText editText;

    public OnTextClickListener(TodoDetailActivity activity, TextView textView, EditText editText) {
        this.textView = textView;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        textView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        // Puts the cursor after the last character; for a 12-character text it goes to 12.
        editText.setSelection(editText.getText().length());
        // The soft keyboard is requested after a 100 ms delay rather than immediately.
        AppUtils.showSoftInputDelayed(editText, 100);
    }
}
