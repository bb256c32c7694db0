package com.ralrenor.doctortodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.note.NoteRecycleBinActivity;
import com.ralrenor.doctortodo.patient.PatientActivity;
import com.ralrenor.doctortodo.tool.MicropumpCalc.MicropumpCalcActivity;
import com.ralrenor.doctortodo.tool.eGFR.eGFRActivity;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.todo.model.TodoItem;
import app.todo.store.TodoItemDao;

/** Home's tabs, todo badge, tool tab and the todo and note tabs' toolbar items. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Home as a user sees it after the first-run guide has been played. */
    static ActivityController<HomeActivity> home() {
        // commit writes the flag at once, so HomeActivity sees it when it is built just below.
        RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE)
                .edit().putBoolean("bPlayedGuild_patient", true).commit();
        // visible() attaches the window so views are laid out and can be clicked.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        idle();
        return c;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets posted work finish before the test asserts.
     */
    static void click(View v) {
        v.performClick();
        idle();
    }

    static int resOf(Drawable d) {
        // Robolectric records which resource a drawable came from, so tab icons can be compared
        // with R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Starts the screen Home opened last and returns its class name. */
    static String nextScreen(HomeActivity home) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // once.
        Intent i = shadowOf(home).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        // Building and setting up the screen from Home's intent, then finding it not finishing,
        // shows it accepts that intent.
        assertFalse(Robolectric.buildActivity(cls, i).setup().get().isFinishing());
        idle();
        return cls.getName();
    }

    @Test
    public void tabsSwitchPageIconTitleFabAndMenuAndThePageSurvivesARecreate() throws Exception {
        ActivityController<HomeActivity> c = home();
        HomeActivity home = c.get();
        int blue = home.getResources().getColor(R.color.tab_blue);
        // Columns: tab, expected currentPage, icon view, selected icon, label, title, screen the
        // add button opens (null when it is hidden), and the one visible toolbar item (0 when none
        // is).
        Object[][] tabs = {
                {home.tabTodoList, 1, home.tabTodoListImg, R.drawable.b1, home.tabTodoListTv, "待办事项", null, R.id.menuitem_create_group_node},
                {home.tabNote, 2, home.tabNoteImg, R.drawable.c1, home.noteTabText, "笔记", NoteActivity.class, R.id.menuitem_note_create_folder},
                {home.tabTool, 3, home.tabToolImg, R.drawable.d1, home.toolTabText, "医学工具", null, 0},
                {home.tabPatientList, 0, home.tabPatientListImg, R.drawable.a1, home.tabPatientListTv, "病人列表(1)", PatientActivity.class, R.id.menuitem_filter},
        };
        // All three toolbar items are checked on every tab; on the tool tab, 0 matches none, so
        // all must be hidden.
        int[] items = {R.id.menuitem_filter, R.id.menuitem_create_group_node, R.id.menuitem_note_create_folder};
        for (Object[] t : tabs) {
            click((View) t[0]);
            assertEquals(t[1], home.currentPage);
            // Fragment positions follow the page numbers, so the page's own fragment must be the
            // visible one.
            assertTrue(home.getSupportFragmentManager().getFragments().get((int) t[1]).isVisible());
            assertEquals(t[3], resOf(((ImageButton) t[2]).getDrawable()));
            assertEquals(blue, ((TextView) t[4]).getCurrentTextColor());
            assertEquals(t[5], home.getTitle().toString());
            for (int item : items) {
                assertEquals(item == (int) t[7], home.optionsMenu.findItem(item).isVisible());
            }
            assertEquals(t[6] == null ? View.GONE : View.VISIBLE, home.addButton.getVisibility());
            if (t[6] != null) {
                click(home.addButton);
                assertEquals(((Class<?>) t[6]).getName(), nextScreen(home));
            }
        }
        assertEquals(R.drawable.b0, resOf(home.tabTodoListImg.getDrawable()));
        assertEquals(home.getResources().getColor(R.color.black), home.tabTodoListTv.getCurrentTextColor());

        click(home.tabNote);
        // Recreating on the note tab must bring back page 2, its title and its fragment.
        c.recreate();
        idle();
        home = c.get();
        assertEquals(2, home.currentPage);
        assertEquals("笔记", home.getTitle().toString());
        assertTrue(home.noteFragment.isVisible());
        assertFalse(home.patientListFragment.isVisible());
    }

    /**
     * Items are left unchecked, so each counts as open; all go into list 1.
     */
    static void addTodos(int listType, int n) {
        TodoItemDao dao = new TodoItemDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < n; i++) {
            TodoItem item = new TodoItem();
            item.listType = listType;
            item.listId = 1;
            item.text = "t" + i;
            dao.insert(item);
        }
    }

    @Test
    public void todoBadgeCountsOpenPatientAndCustomListItemsOnResume() {
        ActivityController<HomeActivity> c = home();
        TextView badge = c.get().todoCountView;
        assertEquals(View.GONE, badge.getVisibility());

        addTodos(3, 2);
        addTodos(4, 3);
        addTodos(2, 1); // another list type is not counted
        // Pausing and resuming makes Home recount the badge: 2 + 3 = 5, and type 2 is left out.
        c.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());

        addTodos(4, 145);
        c.pause().resume();
        // 5 + 145 = 150 open items, above 99, so the badge is capped as "99+".
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void toolTabListsThreeToolsAndEachRowOpensItsScreen() throws Exception {
        HomeActivity home = home().get();
        click(home.tabTool);
        RecyclerView list = home.toolFragment.recyclerView;
        // The tool list has three rows, opened in the order of the screens array.
        assertEquals(3, list.getAdapter().getItemCount());
        Class<?>[] screens = {GalnelioListActivity.class, eGFRActivity.class, MicropumpCalcActivity.class};
        for (int i = 0; i < 3; i++) {
            click(list.getChildAt(i));
            assertEquals(screens[i].getName(), nextScreen(home));
        }
        // The first row's label is the history-taking notepad tool.
        assertEquals("病史采集便签", ((TextView) list.getChildAt(0).findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void todoAndNoteToolbarItemsOpenTheirDialogs() throws Exception {
        HomeActivity home = home().get();
        click(home.tabTodoList);
        // The second item's dialog gets no title check, hence the null.
        Object[][] items = {{R.id.menuitem_create_group_node, "创建组"}, {R.id.menuitem_create_list_node, null}};
        for (Object[] item : items) {
            // Calls the handler directly with the menu item instead of tapping the toolbar.
            home.onOptionsItemSelected(home.optionsMenu.findItem((int) item[0]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(dialog.findViewById(R.id.edittext) != null);
            if (item[1] != null) {
                assertEquals(item[1], ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            }
            // Cancel must close the dialog without creating anything.
            dialog.findViewById(R.id.btn_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        click(home.tabNote);
        home.onOptionsItemSelected(home.optionsMenu.findItem(R.id.menuitem_note_create_folder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.edittext) != null);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The recycle-bin item opens a screen instead of a dialog.
        home.onOptionsItemSelected(home.optionsMenu.findItem(R.id.menuitem_note_recyclebin));
        assertEquals(NoteRecycleBinActivity.class.getName(), nextScreen(home));
    }
}
