package com.ralrenor.doctortodo.patient;

import static com.ralrenor.doctortodo.patient.PatientJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.MemoActivity;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.tag.TagSelectorActivity;
import com.ralrenor.doctortodo.tag.TagsActivity;
import com.ralrenor.doctortodo.todo.TodoListActivity;
import com.ralrenor.doctortodo.zhenduan.PatientZhenduanListActivity;
import com.ralrenor.doctortodo.zhenduan.ZhenduanSelectorActivity;
import com.ralrenor.doctortodo.zhusu.ZhuSuSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.model.Patient;
import app.todo.store.PatientDao;

/** The patient's detail screen, opened from Home's patient list, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PatientDataTest {

    /**
     * The click comes from the list fragment inside Home, so the request code is not checked (-1).
     */
    static PatientDataActivity open(HomeActivity home, int position) {
        row(home.patientListFragment.recyclerView, position).performClick();
        return next(home, PatientDataActivity.class, -1);
    }

    /**
     * Looks the id up inside the given row container, so one id such as attr_value can be read
     * from several rows.
     */
    static String text(View root, int row, int id) {
        return ((TextView) root.findViewById(row).findViewById(id)).getText().toString();
    }

    /**
     * The back key goes first so the screen finishes and sets its result; back() then delivers
     * that result to the caller.
     */
    static void close(Activity a, Activity to) {
        pressBack(a);
        back(a, to);
    }

    /** A list row as the finger leaves it: laid out, then clicked or long-pressed. */
    static View item(ListView list, int position, boolean longPress) {
        // A ListView creates no children until it is measured and laid out, and getChildAt only
        // indexes the rows laid out, so position must fall within the 4000 px height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View child = list.getChildAt(position);
        // Long clicks call the listener directly, because performItemClick covers only the plain
        // click.
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, child, position, position);
        else list.performItemClick(child, position, position);
        return child;
    }

    static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        // Each entry is the item's toString, so the string shows names only as far as the
        // adapter's items print them.
        for (int i = 0; i < list.getCount(); i++) s.append(i > 0 ? "," : "").append(list.getItemAtPosition(i));
        return s.toString();
    }

    @Test
    public void detailShowsRowsWalksTheListAndCountsTodos() {
        // The new patient is inserted after the patient already in the database, so it lands at
        // row 1, and the walk below meets that patient at row 0.
        Patient p = patient("702", "李明", 1, "2024-01-05");
        exec("UPDATE t_patient SET no='A12', zhusu='咳嗽3天', memo='既往体健' WHERE id=?", p.id);
        // Each ? takes one argument, so p.id is passed once for each value tuple.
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
        // The single tag link inserted above gives a count of 1 in the ll_tags row.
        assertEquals("共1个", text(root, R.id.ll_tags, R.id.attr_value));

        // From the last patient, next only shows a toast and stays put. prev shows the other
        // patient, whose zhenduan row is empty, prev again only toasts, and next returns to this
        // patient.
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
        close(todos, detail);
        assertTrue(detail.addBadge.shown);
        assertEquals("2", detail.addBadge.getText().toString());

        // back on Home the row shows the patient's open todos
        close(detail, home);
        assertEquals("2", ((TextView) row(home.patientListFragment.recyclerView, 1).findViewById(R.id.todo_count_text)).getText().toString());
    }

    @Test
    public void chiefComplaintIsPickedCountedAndSaved() {
        // The counters are seeded as 1 and 5. The selector is expected to list the higher counter
        // first, and typing narrows the list to the matching name.
        exec("INSERT INTO t_zhusu(name, used_counter) VALUES ('发热1天',1),('咳嗽3天',5)");
        HomeActivity home = home();
        PatientDataActivity detail = open(home, 0);
        detail.findViewById(R.id.ll_zhusu).performClick();
        ZhuSuSelectorActivity selector = next(detail, ZhuSuSelectorActivity.class, 7);
        ListView list = selector.findViewById(R.id.list);
        assertEquals("咳嗽3天,发热1天", names(list));
        selector.zhusuEdit.setText("发热");
        assertEquals("发热1天", names(list));
        // Picking the row and pressing OK saves the name on the patient and raises its counter
        // from 1 to 2.
        item(list, 0, false);
        selector.findViewById(R.id.btn_ok).performClick();
        back(selector, detail);
        assertEquals("发热1天", text(detail.getWindow().getDecorView(), R.id.ll_zhusu, R.id.attr_value));
        // Row 0 on Home is the patient with id 1.
        assertEquals("发热1天", new PatientDao(detail).findById(1).zhusu);
        assertEquals(asList("2"), rows("SELECT used_counter FROM t_zhusu WHERE name='发热1天'"));
    }

    /**
     * Adds one diagnosis by typing it into the selector's search box. The list screen is expected
     * to start the selector with request code 9.
     */
    static void addDiagnosis(PatientZhenduanListActivity list, String name) {
        list.findViewById(R.id.floatbtn_add).performClick();
        ZhenduanSelectorActivity selector = next(list, ZhenduanSelectorActivity.class, 9);
        selector.searchBox.setText(name);
        selector.findViewById(R.id.btn_ok).performClick();
        back(selector, list);
    }

    @Test
    public void diagnosesAreAddedCountedAndDeleted() {
        HomeActivity home = home();
        PatientDataActivity detail = open(home, 0);
        detail.findViewById(R.id.ll_zhenduan).performClick();
        PatientZhenduanListActivity list = next(detail, PatientZhenduanListActivity.class, 8);
        addDiagnosis(list, "肺炎");
        addDiagnosis(list, "高血压");
        addDiagnosis(list, "糖尿病");
        ListView view = list.findViewById(R.id.list);
        assertEquals("肺炎,高血压,糖尿病", names(view));
        // A long press on row 1 followed by delete removes only that entry from the middle of the
        // list.
        item(view, 1, true);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.zhenduan_delete, 0);
        assertEquals("肺炎,糖尿病", names(view));
        // Adding a name that is already there is allowed for diagnoses and raises its counter to
        // 2. The detail row then lists all three entries in list order.
        addDiagnosis(list, "肺炎");
        assertEquals(asList("2"), rows("SELECT used_counter FROM t_zhenduan WHERE name='肺炎'"));
        close(list, detail);
        assertEquals("肺炎,糖尿病,肺炎", text(detail.getWindow().getDecorView(), R.id.ll_zhenduan, R.id.attr_value));
    }

    @Test
    public void memoIsEditedAndShownOnReturn() {
        HomeActivity home = home();
        PatientDataActivity detail = open(home, 0);
        detail.findViewById(R.id.ll_memo).performClick();
        // No OK button is pressed: close() alone is expected to save the text to the patient row.
        MemoActivity memo = next(detail, MemoActivity.class, 3);
        memo.memoEdit.setText("既往体健，无过敏史");
        close(memo, detail);
        assertEquals("既往体健，无过敏史", text(detail.getWindow().getDecorView(), R.id.ll_memo, R.id.textview));
        assertEquals("既往体健，无过敏史", new PatientDao(detail).findById(1).memo);
    }

    /**
     * With a name, types it into editBox; with null, taps row mostUsedRow of the selector's list
     * instead.
     */
    static void addTag(TagsActivity tags, String name, int mostUsedRow) {
        tags.addButton.performClick();
        TagSelectorActivity selector = next(tags, TagSelectorActivity.class, 6);
        if (name != null) selector.editBox.setText(name);
        else row(selector.recyclerView, mostUsedRow).performClick();
        selector.findViewById(R.id.btn_ok).performClick();
        back(selector, tags);
    }

    static String chips(TagsActivity tags) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tags.tagFlowLayout.getChildCount(); i++) {
            s.append(i > 0 ? "," : "").append(((TextView) tags.tagFlowLayout.getChildAt(i).findViewById(R.id.tag_textview)).getText());
        }
        return s.toString();
    }

    @Test
    public void tagsAreAddedOnceAndDeletedInManageMode() {
        exec("INSERT INTO t_tag(name, used_counter) VALUES ('VIP',3)");
        HomeActivity home = home();
        PatientDataActivity detail = open(home, 0);
        detail.findViewById(R.id.ll_tags).performClick();
        TagsActivity tags = next(detail, TagsActivity.class, 5);
        // emptyView shows while the patient has no tags.
        assertEquals(View.VISIBLE, tags.emptyView.getVisibility());
        // Three adds: a new tag, then the seeded VIP by tapping row 0, then the new tag again,
        // which only shows a toast and adds no chip.
        addTag(tags, "高危", 0);
        addTag(tags, null, 0);
        addTag(tags, "高危", 0);
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        assertEquals("高危,VIP", chips(tags));
        // Sorted by name descending, the new tag is expected to read 2 and VIP 4, up from the 3 it
        // was seeded with.
        assertEquals(asList("2", "4"), rows("SELECT used_counter FROM t_tag ORDER BY name DESC"));

        // In manage mode a chip click selects the chip, and deleting asks for a confirm whose
        // message carries the count of 1.
        tags.onOptionsItemSelected(tags.toolbar.getMenu().findItem(R.id.tags_manager));
        tags.tagFlowLayout.getChildAt(0).performClick();
        tags.onOptionsItemSelected(tags.toolbar.getMenu().findItem(R.id.tags_delete_selected));
        assertEquals("确定要删除 1 个标签?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("VIP", chips(tags));
        // The link left has tag_id 1 and order_idx 0, so the remaining chip now holds index 0
        // after the first one was removed.
        assertEquals(asList("1,0"), rows("SELECT tag_id || ',' || order_idx FROM t_patient_tag"));
        close(tags, detail);
        assertEquals("共1个", text(detail.getWindow().getDecorView(), R.id.ll_tags, R.id.attr_value));
    }
}
