package com.ralrenor.doctortodo.patient;

import static com.ralrenor.doctortodo.patient.PatientJobs.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.todo.TodoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.Patient;

/** The patient's detail screen, opened from Home's patient list, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PatientDataTest {

    static PatientDataActivity open(HomeActivity home, int position) {
        row(home.patientListFragment.recyclerView, position).performClick();
        return next(home, PatientDataActivity.class, -1);
    }

    static String text(View root, int row, int id) {
        return ((TextView) root.findViewById(row).findViewById(id)).getText().toString();
    }

    static void pressBack(PatientDataActivity detail, HomeActivity home) {
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(detail, home);
    }

    @Test
    public void detailShowsRowsWalksTheListAndCountsTodos() {
        Patient p = patient("702", "李明", 1, "2024-01-05");
        exec("UPDATE t_patient SET no='A12', zhusu='咳嗽3天', memo='既往体健' WHERE id=?", p.id);
        exec("INSERT INTO t_patient_zhenduan(patient_id, name) VALUES (?,'肺炎'),(?,'高血压')", p.id, p.id);
        exec("INSERT INTO t_patient_tag(patient_id, tag_id, order_idx) VALUES (?,1,0)", p.id);
        HomeActivity home = home();
        PatientDataActivity detail = open(home, 1);
        View root = detail.getWindow().getDecorView();
        assertEquals("702 李明", detail.toolbar.getTitle().toString());
        assertEquals("A12", detail.toolbar.getSubtitle().toString());
        assertEquals("咳嗽3天", text(root, R.id.ll_zhusu, R.id.attr_value));
        assertEquals("肺炎,高血压", text(root, R.id.ll_zhenduan, R.id.attr_value));
        assertEquals("既往体健", text(root, R.id.ll_memo, R.id.textview));
        assertEquals("共1个", text(root, R.id.ll_tags, R.id.attr_value));

        detail.toolbar.getMenu().performIdentifierAction(R.id.next_patient, 0);
        assertEquals("后面没有了", ShadowToast.getTextOfLatestToast());
        detail.toolbar.getMenu().performIdentifierAction(R.id.prev_patient, 0);
        assertEquals("701-1 王红（示例）", detail.toolbar.getTitle().toString());
        assertEquals("", text(root, R.id.ll_zhenduan, R.id.attr_value));
        detail.toolbar.getMenu().performIdentifierAction(R.id.prev_patient, 0);
        assertEquals("前面没有了", ShadowToast.getTextOfLatestToast());
        detail.toolbar.getMenu().performIdentifierAction(R.id.next_patient, 0);
        assertEquals("702 李明", detail.toolbar.getTitle().toString());

        assertFalse(detail.addBadge.shown);
        detail.addFab.performClick();
        TodoListActivity todos = next(detail, TodoListActivity.class, 10);
        assertEquals(3, todos.listType);
        assertEquals(p.id, todos.listId);
        TodoListActivity.addItem(todos, "查血");
        TodoListActivity.addItem(todos, "复查胸片");
        todos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(todos, detail);
        assertTrue(detail.addBadge.shown);
        assertEquals("2", detail.addBadge.getText().toString());

        // back on Home the row shows the patient's open todos
        pressBack(detail, home);
        assertEquals("2", ((TextView) row(home.patientListFragment.recyclerView, 1).findViewById(R.id.todo_count_text)).getText().toString());
    }
}
