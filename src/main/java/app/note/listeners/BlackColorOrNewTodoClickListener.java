package app.note.listeners;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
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
import todo.listeners.SendButtonTextWatcher;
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
            // Every click builds a new popup and replaces editPopup.
            instance.editPopup = new EditPopupWindow(instance, com.ralrenor.doctortodo.R.layout.edit_data);
            instance.editPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            instance.editPopup.setFocusable(true);
            instance.editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            EditPopupWindow popup = instance.editPopup;
            Objects.requireNonNull(popup);
            ((RelativeLayout)popup.headerView.getParent()).setVisibility(View.GONE);
            ImageButton sendButton = instance.editPopup.getContentView().findViewById(com.ralrenor.doctortodo.R.id.btn_send);
            // Kept on the activity so other code holding the activity can reach this same edit
            // box.
            instance.inputEdit = instance.editPopup.getContentView().findViewById(com.ralrenor.doctortodo.R.id.edt_content);
            EditText inputEdit = instance.inputEdit;
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // IME_ACTION_SEND makes the keyboard offer a send key, and InputSubmitListener
            // receives it through the editor-action callback.
            inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
            inputEdit.addTextChangedListener(new SendButtonTextWatcher(instance, inputEdit, sendButton));
            inputEdit.setOnEditorActionListener(new InputSubmitListener(instance, inputEdit));
            sendButton.setOnClickListener(new AddTodoClickListener(instance, inputEdit));
            // The add button stays hidden while the input popup is open.
            instance.addButton.setVisibility(View.GONE);
            instance.editPopup.showAtLocation(instance.rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            instance.inputEdit.requestFocus();

            // ShowKeyboardTask runs 100 ms later on the main thread, after the popup is shown
            // and the edit box has requested focus.
            instance.inputEdit.postDelayed(new ShowKeyboardTask(instance), 100L);
        }
    }
}
