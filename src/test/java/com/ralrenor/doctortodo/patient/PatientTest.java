/*
 * Drives Home's patient tab under Robolectric and checks the results in the database and in the
 * list rows. The helpers pick, date and edit act as a user would: a click on a form field opens a
 * dialog, which is then answered, and a long press on a row opens a popup menu whose edit action
 * starts the form. Tests that seed rows through patient or exec do so before building Home, so the
 * seeded patients appear in its list. Saved values are read back through PatientDao, and shown
 * values through rows of the laid-out RecyclerView.
 */
package com.ralrenor.doctortodo.patient;

import static com.ralrenor.doctortodo.patient.PatientJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.model.Patient;
import app.todo.store.PatientDao;

/** Creating, editing and deleting a patient from Home's patient tab; the list's filter and day count. */
@RunWith(RobolectricTestRunner.class)
public class PatientTest {

    /**
     * Opens a choice field's dialog and clicks the item at index which, passing the index as both
     * position and row id. Indexes need not equal stored codes: in the create test, index 2 of the
     * status list is saved as status 3.
     */
    static void pick(TextView view, int which) {
        view.performClick();
        dialog().getListView().performItemClick(null, which, which);
    }

    /**
     * Month m is zero-based, as in DatePickerDialog.updateDate, so date(view, 2024, 0, 5) is
     * stored as 2024-01-05. The positive button commits the date, and idle runs queued main-looper
     * work before the next step.
     */
    static void date(TextView view, int y, int m, int d) {
        view.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void createNeedsBedAndNameThenListsThePatient() {
        HomeActivity home = home();
        home.addButton.performClick();
        PatientActivity form = next(home, PatientActivity.class, 1);
        // With bed and name both empty, saving shows a message dialog instead of closing the form.
        form.findViewById(R.id.button_save).performClick();
        assertEquals("病人床号和姓名不能为空！", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        form.bedEdit.setText("702");
        form.findViewById(R.id.button_save).performClick();
        // With only the bed filled, the form still refuses to close.
        assertFalse(form.isFinishing());
        form.nameEdit.setText("李明");
        pick(form.sexView, 1);
        pick(form.ybtypeView, 1);
        pick(form.biView, 1);
        pick(form.statusView, 2);
        date(form.inDatetimeView, 2024, 0, 5);
        date(form.outDatetimeView, 2024, 0, 9);
        form.findViewById(R.id.button_save).performClick();
        assertTrue(form.isFinishing());
        back(form, home);

        // The new patient gets id 2 because one patient exists before the test adds any, and that
        // patient stays at row 0.
        Patient p = new PatientDao(home).findById(2);
        // The joined string traces each pick to its stored code: sex index 1 gives 1, ybtype index
        // 1 gives 2, bi index 1 gives 1, and status index 2 gives 3.
        assertEquals("702 李明 1 2 1 3 2024-01-05 2024-01-09", p.bed + " " + p.name + " " + p.sex + " " + p.ybType + " " + p.bi + " " + p.status + " " + p.inDatetime + " " + p.outDatetime);
        assertEquals(2, home.patientListFragment.adapter.getItemCount());
        assertEquals("702 李明", ((TextView) row(home.patientListFragment.recyclerView, 1).findViewById(R.id.bed_and_name)).getText().toString());
    }

    /**
     * Opens the form for the row at position through its long-press menu. next is passed -1 here,
     * where creating a patient passes 1.
     */
    static PatientActivity edit(HomeActivity home, int position) {
        row(home.patientListFragment.recyclerView, position).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.edit_patient_baseinfo, 0);
        return next(home, PatientActivity.class, -1);
    }

    @Test
    public void aLongPressOpensTheMenuAndNotThePatient() {
        HomeActivity home = home();
        View row = row(home.patientListFragment.recyclerView, 0);
        // A down event with no up, held on the main looper for the long-press timeout plus 200 ms,
        // triggers the long press.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        // The up that ends the press must not count as a tap, so no activity is started.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void editClearsDischargeThenDeleteTakesTheDependentRows() throws Exception {
        // The discharge date is written to the store directly, so the form opens with it filled
        // in.
        Patient p = patient("703", "张三", 3, "2024-01-02");
        p.outDatetime = "2024-01-20";
        new PatientDao(RuntimeEnvironment.getApplication()).update(p);
        HomeActivity home = home();
        PatientActivity form = edit(home, 1);
        assertEquals("2024-01-20", form.outDatetimeView.getText().toString());
        form.nameEdit.setText("张三丰");
        // The clear_out_datetime item empties the discharge field. After saving, the stored
        // outDatetime is the empty string, not null.
        form.onOptionsItemSelected(form.toolbar.getMenu().findItem(R.id.clear_out_datetime));
        form.findViewById(R.id.button_save).performClick();
        back(form, home);
        assertEquals("703 张三丰", ((TextView) row(home.patientListFragment.recyclerView, 1).findViewById(R.id.bed_and_name)).getText().toString());
        assertEquals("", new PatientDao(home).findById(p.id).outDatetime);

        // the sample patient's photos come first, so one of them has the id of patient p
        File kept = photo(1), gone = photo(1), mine = photo(p.id);
        // Each insert adds one row for p and one for patient 1, so the check below can show that
        // the delete takes only p's rows.
        exec("INSERT INTO t_patient_tag(patient_id, tag_id, order_idx) VALUES (?,1,0),(1,1,0)", p.id);
        exec("INSERT INTO t_patient_zhenduan(patient_id, name) VALUES (?,'肺炎'),(1,'胃炎')", p.id);
        exec("INSERT INTO t_todo_item(list_type, list_id, text, checked) VALUES (3,?,'查血',0),(3,1,'查房',0)", p.id);
        form = edit(home, 1);
        form.onOptionsItemSelected(form.toolbar.getMenu().findItem(R.id.delete));
        // Delete first asks for confirmation. idle runs the queued work started by the positive
        // button before the checks.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        back(form, home);
        assertEquals(1, home.patientListFragment.adapter.getItemCount());
        // Only p's photo file is removed. Both files of patient 1 stay.
        assertFalse(mine.exists());
        assertTrue(kept.exists() && gone.exists());
        assertEquals(asList("1", "1", "1", "1", "1"), rows("SELECT patient_id FROM t_patient_img UNION ALL SELECT patient_id FROM t_patient_tag"
                + " UNION ALL SELECT patient_id FROM t_patient_zhenduan UNION ALL SELECT list_id FROM t_todo_item"));
    }

    /**
     * Applies a filter from the popup under the filter button. It returns the button's new label
     * followed by the bed of each listed patient, for example "在院 701-1 702".
     */
    static String filter(HomeActivity home, int item) {
        home.filterButton.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        StringBuilder beds = new StringBuilder(home.filterButton.getText());
        for (Patient p : home.patientListFragment.adapter.items) beds.append(" ").append(p.bed);
        return beds.toString();
    }

    @Test
    public void filterDayCountAndProgress() {
        // The admission date is six days before now, yet the count reads 7, so the admission day
        // itself is counted.
        String sixDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 6 * 86400000L));
        patient("702", "李明", 2, sixDaysAgo);
        patient("703", "张三", 3, sixDaysAgo);
        // DEFAULT_DAYS scales the progress bar: 7 days out of 10 gives 0.7.
        exec("UPDATE t_config SET value='10' WHERE key='DEFAULT_DAYS'");
        HomeActivity home = home();
        View row = row(home.patientListFragment.recyclerView, 1);
        assertEquals("7", ((TextView) row.findViewById(R.id.days)).getText().toString());
        CustomProgressBar progress = row.findViewById(R.id.progressBar);
        assertEquals(0.7f, progress.progress, 1e-6);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Patient 703, seeded with 3 where 702 has 2, shows no bar and is the only patient the out
        // filter lists.
        assertEquals(View.GONE, row(home.patientListFragment.recyclerView, 2).findViewById(R.id.progressBar).getVisibility());

        assertEquals("所有", home.filterButton.getText().toString());
        assertEquals("在院 701-1 702", filter(home, R.id.in));
        // The title count follows the filter: two in hospital, one discharged, three in all.
        assertEquals("病人列表(2)", home.getTitle().toString());
        assertEquals("出院 703", filter(home, R.id.out));
        assertEquals("病人列表(1)", home.getTitle().toString());
        assertEquals("所有 701-1 702 703", filter(home, R.id.all));
        assertEquals("病人列表(3)", home.getTitle().toString());
    }

    @Test
    public void aPatientWithoutAdmissionDateHasNoDayCount() {
        patient("702", "李明", 1, null);
        HomeActivity home = home();
        // A null admission date makes the day count INVISIBLE, which keeps its space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, row(home.patientListFragment.recyclerView, 1).findViewById(R.id.days).getVisibility());
    }
}
