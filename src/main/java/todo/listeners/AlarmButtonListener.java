package todo.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.todo.TodoDetailActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

public class AlarmButtonListener implements View.OnClickListener {
    public final TodoDetailActivity activity;

    @Override
    public void onClick(View alarmButton) {
        // While the alarm_cleanup view is visible, the click does nothing and no menu opens.
        if (this.activity.findViewById(R.id.alarm_cleanup).getVisibility() == View.VISIBLE) {
            return;
        } else {
            // This Calendar is created fresh on each click, so every menu choice is measured from
            // the moment the popup was opened.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            PopupMenu popup = new PopupMenu(this.activity, alarmButton);
            popup.getMenuInflater().inflate(R.menu.todo_detail_alarm_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new AlarmMenuItemListener(this, calendar));
            // Force the popup menu to show item icons
            try {
                // PopupMenu keeps its helper in the private field mPopup. setForceShowIcon(true)
                // is called on it through reflection.
                Field popupField = popup.getClass().getDeclaredField("mPopup");
                popupField.setAccessible(true);
                Object menuPopupHelper = popupField.get(popup);
                Method setForceIcons = menuPopupHelper.getClass().getMethod("setForceShowIcon", Boolean.TYPE);
                setForceIcons.invoke(menuPopupHelper, true);
            } catch (IllegalAccessException | NoSuchFieldException | NoSuchMethodException | InvocationTargetException e) {
                // If any reflective step fails, the trace is printed and the menu is still shown,
                // just without forced icons.
                e.printStackTrace();
            }
            popup.show();
        }
    }

    public AlarmButtonListener(TodoDetailActivity todoDetailActivity) {
        this.activity = todoDetailActivity;
    }
}
