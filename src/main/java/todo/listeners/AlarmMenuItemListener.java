package todo.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.todo.TodoDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Applies the chosen preset to the calendar captured when the menu opened, then schedules the
 * alarm for the resulting time.
 */
public final class AlarmMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final AlarmButtonListener alarmButtonListener;
    public final Calendar calendar;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AlarmButtonListener lambdaReceiver = alarmButtonListener;
        Calendar lambdaCalendar = calendar;
        // An unrecognised item id leaves the calendar unchanged, yet the alarm is still scheduled.
        if (menuItem.getItemId() == R.id.three_hour) // three_hour
            lambdaCalendar.add(Calendar.HOUR_OF_DAY, 3);
        else {
            if (menuItem.getItemId() == R.id.tomorrow) {
                // The clock is set to 08:00:00 before days are added, so the alarm falls at 8 a.m.
                // whatever time the menu was opened.
                lambdaCalendar.set(Calendar.HOUR_OF_DAY, 8);
                lambdaCalendar.set(Calendar.MINUTE, 0);
                lambdaCalendar.set(Calendar.SECOND, 0);
                lambdaCalendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                if (menuItem.getItemId() == R.id.after_tomorrow) {
                    lambdaCalendar.set(Calendar.HOUR_OF_DAY, 8);
                    lambdaCalendar.set(Calendar.MINUTE, 0);
                    lambdaCalendar.set(Calendar.SECOND, 0);
                    lambdaCalendar.add(Calendar.DAY_OF_MONTH, 2);
                }
            }
        }
        // Example: 8:00 on 5 March gives "08:00" and "3月5日".
        String lambdaTimeStr = new SimpleDateFormat("HH:mm").format(lambdaCalendar.getTime());
        String lambdaDateStr = new SimpleDateFormat("M月d日").format(lambdaCalendar.getTime());
        TodoDetailActivity.scheduleAlarmWork(lambdaReceiver.activity, lambdaCalendar.getTime(), lambdaTimeStr, lambdaDateStr);
        // Returning false reports the click as not consumed.
        return false;
    }

    public AlarmMenuItemListener(AlarmButtonListener alarmButtonListener, Calendar calendar) {
        this.alarmButtonListener = alarmButtonListener;
        this.calendar = calendar;
    }
}
