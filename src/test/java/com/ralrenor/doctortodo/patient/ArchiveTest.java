/*
 * Drives HomeActivity and PatientArchiveActivity under Robolectric to check the archive path end
 * to end: a patient with status 3 is archived from Home's list, listed and filtered by month on
 * the archive screen, opened read-only with its photos, restored, and deleted. Every step uses the
 * PatientJobs helpers: home() builds Home, row() lays a RecyclerView out before taking a row,
 * idle() runs work queued on the main looper, and rows() reads the database to check what the
 * screens wrote. Screens started by a plain intent are built here from the intent the shadow
 * recorded.
 */
package com.ralrenor.doctortodo.patient;

import static com.ralrenor.doctortodo.patient.PatientJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.imageviewer.ImageBrowerActivity;
import com.ralrenor.doctortodo.mainmenu.archive.PatientArchiveActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.model.Patient;

/** Archiving a discharged patient from Home, and the archive screen from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    /**
     * Long-presses a row and returns the menu of the popup Robolectric saw last, so a caller can
     * check an item's visibility or fire the item as if tapped. This relies on the long click
     * opening a PopupMenu.
     */
    static Menu longPress(RecyclerView list, int position) {
        row(list, position).performLongClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void dischargedPatientIsArchivedViewedRestoredAndDeleted() throws Exception {
        // Both patients are inserted with status 3 before Home is built, so its list loads them.
        // Only out gets photos, and it gets two so the viewer check below can see their order and
        // a position of 1.
        Patient out = patient("703", "张三", 3, "2024-01-02");
        Patient gone = patient("704", "李四", 3, "2024-01-03");
        File first = photo(out.id), last = photo(out.id);
        HomeActivity home = home();
        RecyclerView list = home.patientListFragment.recyclerView;
        // Row 0 is the patient that was in the database before these inserts; the test expects its
        // archive item to be hidden.
        assertFalse(longPress(list, 0).findItem(R.id.archive).isVisible());
        // Row 1 is archived twice: after the first archive the next patient moves up into position
        // 1, so both inserted patients are archived and one row is left.
        longPress(list, 1).performIdentifierAction(R.id.archive, 0);
        longPress(list, 1).performIdentifierAction(R.id.archive, 0);
        assertEquals(1, home.patientListFragment.adapter.getItemCount());
        // Both archive rows are expected to hold status 4, not the 3 they had in t_patient.
        assertEquals(asList("4", "4"), rows("SELECT status FROM t_patient_archive"));

        // The drawer item starts the archive screen with a plain startActivity, so its intent
        // comes from getNextStartedActivity and the screen is built from that intent.
        home.navigationView.getMenu().performIdentifierAction(R.id.menu_patient_archive, 0);
        PatientArchiveActivity archive = Robolectric.buildActivity(PatientArchiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // idle runs work queued on the main looper before patients is read.
        idle();
        assertEquals(2, archive.patients.size());
        archive.onOptionsItemSelected(archive.toolbar.getMenu().findItem(R.id.archive_month));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this picks May 2023; the test expects that filter to
        // empty the list.
        picker.updateDate(2023, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, archive.patients.size());
        // archive_recent brings both patients back, and no idle call is needed before the check.
        archive.onOptionsItemSelected(archive.toolbar.getMenu().findItem(R.id.archive_recent));
        assertEquals(2, archive.patients.size());

        // read-only detail with every photo
        int position = archive.patients.get(0).id == out.id ? 0 : 1;
        // The archive's order is not assumed; position, worked out above, is out's row.
        RecyclerView rows = archive.findViewById(R.id.re_view);
        row(rows, position).performClick();
        // The detail opened from the archive is read-only: the add button is gone, both photos are
        // tiled, and clicking the ll_zhusu row starts nothing.
        PatientDataActivity detail = Robolectric.buildActivity(PatientDataActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        assertEquals("703 张三", detail.toolbar.getTitle().toString());
        assertEquals(View.GONE, detail.addFab.getVisibility());
        assertEquals(2, detail.imageFlowLayout.getChildCount());
        detail.findViewById(R.id.ll_zhusu).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.imageFlowLayout.getChildAt(1).findViewById(R.id.imagebutton).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageBrowerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(asList("file://" + first, "file://" + last), viewer.getStringArrayListExtra("com.github.snowdream.android.apps.imageviewer.IMAGES"));
        assertEquals(1, viewer.getIntExtra("com.github.snowdream.android.apps.imageviewer.IMAGE_POSITION", -1));

        // Restore removes out from the archive list and puts it back into t_patient with status 3.
        longPress(rows, position).performIdentifierAction(R.id.archive_restore, 0);
        assertEquals(1, archive.patients.size());
        assertEquals("3 张三", rows("SELECT status || ' ' || name FROM t_patient WHERE id=?", String.valueOf(out.id)).get(0));
        // After the restore only gone is left, at row 0. Delete asks for a confirm; after it, gone
        // is in neither table, while out's photo files stay on disk.
        longPress(rows, 0).performIdentifierAction(R.id.archive_delete, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, archive.patients.size());
        assertEquals(asList(), rows("SELECT id FROM t_patient_archive UNION ALL SELECT id FROM t_patient WHERE id=?", String.valueOf(gone.id)));
        assertTrue(first.exists() && last.exists());
        // the patient tab reloads the list with the restored patient
        home.findViewById(R.id.tab_patient_list).performClick();
        // The tab click reloads Home's list: the row-0 patient plus the restored out gives 2.
        assertEquals(2, home.patientListFragment.adapter.getItemCount());
    }
}
