package todo.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.listeners.AppUtils;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.todo.TodoListActivity;

/**
 * The input popup for a new todo item, shown at the bottom of the list screen. Dismissing it hides
 * the keyboard and brings the add button back.
 */
public class EditPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    public final TodoListActivity activity;
    public View headerView;

    public EditPopupWindow(TodoListActivity activity, int layoutRes) {
        super(LayoutInflater.from(activity).inflate(layoutRes, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        headerView = getContentView().findViewById(R.id.title);
        setOutsideTouchable(true);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        AppUtils.hideSoftInput(activity, getContentView());
        activity.addButton.setVisibility(View.VISIBLE);
    }
}
