package todo.listeners;

import android.content.Intent;
import android.view.View;

import com.ralrenor.doctortodo.todo.TodoDetailActivity;
import com.ralrenor.doctortodo.todo.TodoMemoActivity;

public class MemoButtonListener implements View.OnClickListener {
    public final TodoDetailActivity activity;

    @Override
    public void onClick(View memoButton) {
        Intent memoIntent = new Intent(this.activity, TodoMemoActivity.class);
        memoIntent.putExtra("todo_id", this.activity.todoItem.id);
        // Request code 16 is how the detail activity can tell this result apart in its result
        // handling.
        this.activity.startActivityForResult(memoIntent, 16, null);
    }

    public MemoButtonListener(TodoDetailActivity todoDetailActivity) {
        this.activity = todoDetailActivity;
    }
}
