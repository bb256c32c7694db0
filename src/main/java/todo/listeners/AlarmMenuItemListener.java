package todo.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.todo.TodoDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class AlarmMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final AlarmButtonListener alarmButtonListener;
    public final Calendar calendar;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // three_hour adds 3 hours, and the calendar rolls over days as needed. Opened at 22:30 on
        // the 31st, it gives 01:30 on the next day.
        if (menuItem.getItemId() == R.id.three_hour) // three_hour
            calendar.add(Calendar.HOUR_OF_DAY, 3);
        else {
            if (menuItem.getItemId() == R.id.tomorrow) {
                // Hour, minute and second are set to 08:00:00 before adding a day. Opened on Jan
                // 31 at any time, this gives Feb 1 08:00. Milliseconds are left unchanged.
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                // An item matching none of the three ids leaves the calendar at the opening time,
                // and that time is still scheduled.
                if (menuItem.getItemId() == R.id.after_tomorrow) {
                    calendar.set(Calendar.HOUR_OF_DAY, 8);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.add(Calendar.DAY_OF_MONTH, 2);
                }
            }
        }
        // The time label is 24-hour hour:minute, and the date label is month and day without
        // padding. Both come from the same adjusted instant.
        String timeStr = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        String dateStr = new SimpleDateFormat("M月d日").format(calendar.getTime());
        TodoDetailActivity.scheduleAlarmWork(alarmButtonListener.activity, calendar.getTime(), timeStr, dateStr);
        return false;
    }

    public AlarmMenuItemListener(AlarmButtonListener alarmButtonListener, Calendar calendar) {
        this.alarmButtonListener = alarmButtonListener;
        this.calendar = calendar;
    }
}
