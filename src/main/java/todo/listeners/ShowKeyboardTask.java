package todo.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * Posted on the input field after the popup is shown. It toggles the keyboard, so a keyboard
 * already shown is hidden.
 */
public class ShowKeyboardTask implements Runnable {
    public final TodoListActivity activity;

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        System.out.println("22222222");
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public ShowKeyboardTask(TodoListActivity todoListActivity) {
        super();
        this.activity = todoListActivity;
    }
}
