/*
 * Closes the AlertDialog it was built with. The activity argument is accepted but not kept.
 */
package todo.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.todo.TodoListActivity;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public void onClick(View cancelButton) {
        this.dialog.dismiss();
    }

    public DismissClickListener(TodoListActivity activity, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }
}
