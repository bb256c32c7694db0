package com.ralrenor.doctortodo.todo;

import static com.ralrenor.doctortodo.todo.TodoScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.UUID;

import app.todo.model.TodoAlarm;
import app.todo.store.TodoAlarmDao;
import app.todo.store.TodoItemDao;

/** The item detail screen, opened from a list of the todo tab: edit, done, memo, delete, reminders. */
@RunWith(RobolectricTestRunner.class)
public class TodoDetailTest {
    HomeActivity home;
    TodoListActivity list;

    @Before
    public void setUp() {
        // The test WorkManager is installed before Home and the list screen are built.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        home = home();
        list = openList(home, "临时事项列表");
        add(list, "抽血");
    }

    static String text(TodoDetailActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void editTickMemoAndDelete() {
        TodoDetailActivity d = openDetail(list, 0);
        assertEquals("临时事项列表", d.getTitle().toString());
        TextView textView = d.findViewById(R.id.textview);
        EditText editBox = d.findViewById(R.id.editbox);
        textView.performClick();
        // Tapping the text swaps in the edit box. 100 ms of looper time lets the box take focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editBox.hasFocus());
        // The trailing space is typed on purpose: the saved text is trimmed to 抽血复查.
        editBox.setText("抽血复查 ");
        // a tap outside the edit box ends the edit
        View outside = d.findViewById(R.id.create_datetime);
        int[] at = new int[2];
        outside.getLocationInWindow(at);
        // Robolectric's activity reports the focus it is handed, not its window's
        shadowOf(d).setCurrentFocus(editBox);
        // A down event 5 px inside create_datetime, which lies outside the edit box, ends the
        // edit. The text view returns, and the item is saved.
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        assertEquals(View.VISIBLE, textView.getVisibility());
        assertEquals("抽血复查", textView.getText().toString());
        assertEquals("抽血复查", new TodoItemDao(d).findById(1).text);

        // Ticking marks the item checked in the store and strikes through its text.
        d.findViewById(R.id.checkbox).performClick();
        assertEquals(1, new TodoItemDao(d).findById(1).checked);
        assertTrue((textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        d.findViewById(R.id.ll_memo).performClick();
        // The memo screen runs as its own activity. Its result is passed to the detail screen by
        // hand, which then shows the memo.
        ShadowActivity.IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
        TodoMemoActivity memo = Robolectric.buildActivity(TodoMemoActivity.class, started.intent).setup().get();
        ((EditText) memo.findViewById(R.id.edittext_memo)).setText("空腹");
        // Leaving by the toolbar home arrow sets the result that the detail screen reads.
        memo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(d).receiveResult(started.intent, shadowOf(memo).getResultCode(), shadowOf(memo).getResultIntent());
        assertEquals("空腹", text(d, R.id.tv_memo));

        d.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(d.isFinishing());
        assertNull(new TodoItemDao(d).findById(1));
        // The list screen receives the detail screen's result and shows no rows.
        shadowOf(list).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(asList(), rows(list.recyclerView));
        // opened again once the item is gone (a reminder's tap): it closes at once, with a message
        Robolectric.buildActivity(TodoDetailActivity.class, d.getIntent()).create().destroy();
        // The toast names the id, 1, of the missing item.
        assertEquals("未找到TodoItem:1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Calls the popup's listener directly with the preset item, then idles, so the choice is
     * handled as if it had been tapped.
     */
    static void remind(TodoDetailActivity d, int preset) {
        d.findViewById(R.id.alarm).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(preset));
        idle();
    }

    /**
     * Reads the state of the work named by the alarm's stored request id.
     */
    static WorkInfo work(TodoAlarm alarm) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfoById(UUID.fromString(alarm.workRequestId)).get();
    }

    @Test
    public void reminderIsScheduledClearedAndExpires() throws Exception {
        TodoDetailActivity d = openDetail(list, 0);
        TodoAlarmDao alarms = new TodoAlarmDao(d);
        remind(d, R.id.three_hour);
        TodoAlarm alarm = alarms.findByTodoId(1);
        WorkInfo work = work(alarm);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        // Once a reminder is set, the clear button beside it is shown.
        assertEquals(View.VISIBLE, d.findViewById(R.id.alarm_cleanup).getVisibility());
        // while a reminder is set the alarm row opens no menu
        PopupMenu shown = ShadowPopupMenu.getLatestPopupMenu();
        d.findViewById(R.id.alarm).performClick();
        // The latest popup is still the same one, so the tap opened no new menu.
        assertSame(shown, ShadowPopupMenu.getLatestPopupMenu());

        // Clearing resets the label, deletes the alarm row and cancels its work.
        d.findViewById(R.id.alarm_cleanup).performClick();
        assertEquals("提醒我", text(d, R.id.alarm_textview));
        assertNull(alarms.findByTodoId(1));
        assertEquals(WorkInfo.State.CANCELLED, work(alarm).getState());

        remind(d, R.id.tomorrow);
        alarm = alarms.findByTodoId(1);
        ContentValues past = new ContentValues();
        past.put("alarm_datetime", "2020-01-01 08:00:00");
        // The saved time is moved into the past directly in t_todo_alarm.
        alarms.getWritableDatabase().update("t_todo_alarm", past, "todo_id=1", null);
        // A freshly built screen sees the past time and drops the alarm: the label resets, the row
        // is gone and the work is cancelled.
        TodoDetailActivity again = Robolectric.buildActivity(TodoDetailActivity.class, d.getIntent()).setup().get();
        assertEquals("提醒我", text(again, R.id.alarm_textview));
        assertNull(alarms.findByTodoId(1));
        assertEquals(WorkInfo.State.CANCELLED, work(alarm).getState());
    }

    @Test
    public void reminderTimes() throws Exception {
        SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For three_hour, the expected time is now plus three hours. For tomorrow and
        // after_tomorrow, it is 08:00:00, i days ahead, so one and two days.
        int[] presets = {R.id.three_hour, R.id.tomorrow, R.id.after_tomorrow};
        for (int i = 0; i < presets.length; i++) {
            Calendar due = Calendar.getInstance();
            if (i == 0) {
                due.add(Calendar.HOUR_OF_DAY, 3);
            } else {
                due.set(Calendar.HOUR_OF_DAY, 8);
                due.set(Calendar.MINUTE, 0);
                due.set(Calendar.SECOND, 0);
                due.add(Calendar.DAY_OF_MONTH, i);
            }
            TodoDetailActivity d = openDetail(list, 0);
            remind(d, presets[i]);
            // The label is "在 HH:mm 提醒我" with the month and day, written as M月d日, on a second
            // line. For example, the 08:00 presets start with "在 08:00 提醒我".
            String label = String.format("在 %s 提醒我\n%s", new SimpleDateFormat("HH:mm").format(due.getTime()),
                    new SimpleDateFormat("M月d日").format(due.getTime()));
            assertEquals(label, text(d, R.id.alarm_textview));
            TodoAlarm alarm = new TodoAlarmDao(d).findByTodoId(1);
            long off = stored.parse(alarm.alarmDatetime).getTime() - due.getTimeInMillis();
            // The stored time may differ from the expected one by under 5 s, the time the steps
            // take.
            assertTrue(alarm.alarmDatetime, Math.abs(off) < 5000);
            // the label is read back from the saved time
            TodoDetailActivity reopened = Robolectric.buildActivity(TodoDetailActivity.class, d.getIntent()).setup().get();
            assertEquals(label, text(reopened, R.id.alarm_textview));
            // Initial delay plus the current time should land on the due time, again within 5 s.
            long delay = work(alarm).getInitialDelayMillis() + System.currentTimeMillis() - due.getTimeInMillis();
            assertTrue(String.valueOf(delay), Math.abs(delay) < 5000);
            // Clearing leaves no alarm, so the next preset starts fresh.
            reopened.findViewById(R.id.alarm_cleanup).performClick();
        }
    }
}
