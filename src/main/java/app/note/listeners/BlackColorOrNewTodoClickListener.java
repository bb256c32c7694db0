package app.note.listeners;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;

import java.util.Objects;

import todo.listeners.AddTodoClickListener;
import todo.listeners.EditPopupWindow;
import todo.listeners.InputSubmitListener;
import todo.listeners.SearchTextWatcher;
import todo.listeners.ShowKeyboardTask;

public final class BlackColorOrNewTodoClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;

    public BlackColorOrNewTodoClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        if ( this.mode == 0) {
            NoteActivity instance = (NoteActivity) target;
            instance.editor.setTextColor(ContextCompat.getColor(instance, R.color.black));
        } else {
            TodoListActivity instance = (TodoListActivity) target;
            Objects.requireNonNull(instance);
            // Every click builds a new popup and replaces selectionState.
            instance.selectionState = new EditPopupWindow(instance, com.ralrenor.doctortodo.R.layout.edit_data);
            // 1 is INPUT_METHOD_NEEDED and 16 is SOFT_INPUT_ADJUST_RESIZE, so the keyboard can
            // show and the window resizes above it.
            instance.selectionState.setInputMethodMode(1);
            instance.selectionState.setFocusable(true);
            instance.selectionState.setSoftInputMode(16);
            EditPopupWindow popup = instance.selectionState;
            // 8 is GONE, which hides the header's parent layout.
            Objects.requireNonNull(popup);
            ((RelativeLayout)popup.headerView.getParent()).setVisibility(8);
            ImageButton sendButton = instance.selectionState.getContentView().findViewById(com.ralrenor.doctortodo.R.id.btn_send);
            instance.inputEdit = instance.selectionState.getContentView().findViewById(com.ralrenor.doctortodo.R.id.edt_content);
            EditText inputEdit = instance.inputEdit;
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
            inputEdit.addTextChangedListener(new SearchTextWatcher(instance, inputEdit, sendButton));
            inputEdit.setOnEditorActionListener(new InputSubmitListener(instance, inputEdit));
            sendButton.setOnClickListener(new AddTodoClickListener(instance, inputEdit));
            // The add button stays hidden while the popup is up.
            instance.addButton.setVisibility(View.GONE);
            // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL.
            instance.selectionState.showAtLocation(instance.rootLayout, 81, 0, 0);
            instance.inputEdit.requestFocus();

            // ShowKeyboardTask runs 100 ms later on the main thread, after the popup is shown
            // and the edit box has requested focus.
            instance.inputEdit.postDelayed(new ShowKeyboardTask(instance), 100L);
        }
    }
}
