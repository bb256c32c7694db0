package com.ralrenor.doctortodo.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.todo.store.NoteDao;

/** What the note tests do as a user: open the note tab, read rows, use menus and dialogs. */
final class NoteScreens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home on its note tab, past the first-run guide. */
    static HomeActivity noteTab() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putBoolean("bPlayedGuild_patient", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.tab_note).performClick();
        idle();
        return home;
    }

    static RecyclerView list(Activity activity) {
        return activity instanceof HomeActivity ? ((HomeActivity) activity).noteFragment.recyclerView
                : activity.findViewById(R.id.re_view);
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(Activity activity) {
        idle();
        RecyclerView rv = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    static View row(Activity activity, int position) {
        RecyclerView rv = list(activity);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the toolbar's menu. */
    static void menuClick(Activity activity, int id) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The toolbar's navigation button (menu, up or back). */
    static View navigationButton(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Long-presses a row and picks an item of the context menu that opens. */
    static void longPress(Activity activity, int position, int itemId) {
        row(activity, position).performLongClick();
        idle();
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /** Types into the name dialog that is open and saves it. */
    static void nameDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
        idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Follows the screen an activity started for a result. */
    static <T extends Activity> T follow(Activity from, Class<T> cls, ShadowActivity.IntentForResult[] started) {
        started[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started[0].intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, started[0].intent).setup().get();
        idle();
        return screen;
    }

    /** Hands a closed screen's result back to the one that started it. */
    static void returnTo(Activity from, ShadowActivity.IntentForResult started, Activity screen) {
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** One column of a t_note or t_note_folder row. */
    static String column(String table, String column, long id) {
        SQLiteDatabase db = new NoteDao(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE id=?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private NoteScreens() {
    }
}
