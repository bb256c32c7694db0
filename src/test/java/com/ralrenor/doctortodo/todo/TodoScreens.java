package com.ralrenor.doctortodo.todo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the todo tests share: Home's todo tab, its dialogs, and the screens it starts. */
public class TodoScreens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home past the first-run guide, on the todo tab. */
    static HomeActivity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE).edit()
                .putBoolean("bPlayedGuild_patient", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(R.id.tab_todo_list).performClick();
        idle();
        return home;
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id));
        idle();
    }

    /** Types into the latest name dialog and saves. */
    static void save(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext)).setText(name);
        d.findViewById(R.id.btn_save).performClick();
        idle();
    }

    /** A list laid out, with a row holder for each position. */
    static RecyclerView laidOut(RecyclerView rv) {
        idle();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's text; list screen rows start with their done box, [x] or [ ]. */
    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < laidOut(rv).getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            CheckBox box = v.findViewById(R.id.checkbox);
            TextView text = v.findViewById(R.id.textview);
            out.add((box == null ? "" : box.isChecked() ? "[x]" : "[ ]") + (text == null ? "-" : text.getText()));
        }
        return out;
    }

    static RecyclerView tree(HomeActivity home) {
        return (RecyclerView) home.todoFragment.getView();
    }

    /** Taps a row of the todo tab and opens the list screen it asks for (request 10). */
    static TodoListActivity openList(HomeActivity home, String name) {
        RecyclerView tree = tree(home);
        row(tree, rows(tree).indexOf(name)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(TodoListActivity.class, started.intent).setup().visible().get();
    }

    /** Leaves the list screen by its toolbar arrow and hands its result to Home. */
    static void back(HomeActivity home, TodoListActivity list) {
        list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertEquals(true, list.isFinishing());
        shadowOf(home).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }

    /** Adds an item through the add button's input popup. */
    static void add(TodoListActivity list, String text) {
        list.findViewById(R.id.floatbtn_add).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edt_content)).setText(text);
        popup.getContentView().findViewById(R.id.btn_send).performClick();
        idle();
    }

    /** Taps an item of the list screen and opens the detail screen it asks for (request 15). */
    static TodoDetailActivity openDetail(TodoListActivity list, int position) {
        row(list.recyclerView, position).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(15, started.requestCode);
        return Robolectric.buildActivity(TodoDetailActivity.class, started.intent).setup().visible().get();
    }
}
