/*
 * Drives the settings screens under Robolectric and checks both what they show and what they
 * store. One test feeds the default-days dialog rejected and accepted values and reads the stored
 * value back through ConfigDao. Another adds, edits and deletes insurance types through the list
 * screen, its name-and-colour dialog and each row's popup menu. The third writes files of known
 * sizes into the patient and note image folders, then checks the usage screen's sums, its refresh
 * and its clearing of patient images. The helpers save, row, deleteByMenu and file are shared by
 * these tests.
 */
package com.ralrenor.doctortodo.mainmenu.setting;

import static appserver.LocalAppServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrenor.doctortodo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.listeners.AppUtils;
import app.model.ItemRecord;
import app.todo.model.ColorType;
import app.todo.store.ConfigDao;
import app.todo.store.PatientDao;
import app.todo.store.PatientImgDao;

/** The settings screen's rows: default days, the 医保 types, and the storage usage. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Fills the dialog's one text field and presses save. Callers then check whether the dialog
     * stayed open, which is how a rejected value shows.
     */
    static void save(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.edittext)).setText(text);
        d.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void defaultDaysKeepsOnly1To100() {
        // setupActivity takes the activity through create, start and resume, so its views can be
        // clicked at once.
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        a.findViewById(R.id.ll_ybtype).performClick();
        // getNextStartedActivity takes intents off the shadow's queue, so the two checks read the
        // two starts in the order they happened.
        assertEquals(SettingYbTypeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_usage).performClick();
        assertEquals(UsageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.ll_default_outhospital_days).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens on the stored default, which is 14 in each test's new database.
        assertEquals("14", ((EditText) d.findViewById(R.id.edittext)).getText().toString());
        // Each rejected input leaves the dialog open and the stored value unchanged. The values 0,
        // 101 and the empty string are the two sides just outside the range 1 to 100, plus no
        // input at all.
        for (String out : new String[]{"0", "101", ""}) {
            save(d, out);
            assertTrue(d.isShowing());
            assertEquals("14", new ConfigDao(a).findByKey("DEFAULT_DAYS").value);
        }
        // Only the newest toast can be read, so only the empty input's message is checked.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // 100 is the upper edge, so it is kept: the dialog closes and the value is written.
        save(d, "100");
        assertFalse(d.isShowing());
        assertEquals("100", new ConfigDao(a).findByKey("DEFAULT_DAYS").value);
    }

    static View row(SettingYbTypeActivity a, int position) {
        // No window lays this RecyclerView out, so it is measured and laid out by hand into a 1000
        // by 4000 box. Only then does findViewHolderForAdapterPosition return holders for the rows
        // that fit.
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        a.recyclerView.layout(0, 0, 1000, 4000);
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void deleteByMenu(SettingYbTypeActivity a, int position) {
        // The long press opens a popup menu; its delete item is run by id, as a tap on it would.
        row(a, position).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.ybtype_delete, 0);
    }

    @Test
    public void ybTypesAddEditAndDeleteOnlyWhenUnused() {
        SettingYbTypeActivity a = Robolectric.setupActivity(SettingYbTypeActivity.class);
        // Counts are taken relative to the types seeded into the database rather than fixed
        // numbers.
        int seeded = a.adapter.getItemCount();
        a.findViewById(R.id.floatbtn_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Tapping the c3 swatch sets the colour saved with the new type, which reads back as
        // "#009933".
        d.findViewById(R.id.c3).findViewById(R.id.coloritem_view).performClick();
        save(d, "新农合");
        assertFalse(d.isShowing());
        assertEquals(seeded + 1, a.ybTypeDao.findAll().size());
        // The added type is appended, so it sits at adapter position seeded, just after the seeded
        // types.
        ColorType added = a.adapter.items.get(seeded);
        assertEquals("新农合", added.name);
        assertEquals("#009933", added.color);

        // A tap on a row opens the dialog filled from that type: its name, and the duihao mark
        // shown on the swatch it was saved with.
        row(a, seeded).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("新农合", ((EditText) d.findViewById(R.id.edittext)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.c3).findViewById(R.id.duihao).getVisibility());
        d.findViewById(R.id.c8).findViewById(R.id.coloritem_view).performClick();
        save(d, "商业保险");
        // Reading it back by the same id shows the edit updated the existing row rather than
        // adding one.
        ColorType edited = a.ybTypeDao.findById(added.id);
        assertEquals("商业保险", edited.name);
        assertEquals("#000000", edited.color);

        // the seeded patient has type 3 (市医保)
        int inUse = -1;
        // The loop keeps the last position whose id is 3; inUse stays -1 if there is none.
        for (int i = 0; i < a.adapter.items.size(); i++) {
            if (a.adapter.items.get(i).id == 3) {
                inUse = i;
            }
        }
        // A type still referenced by a patient is refused with a toast, and the count stays at
        // seeded + 1.
        deleteByMenu(a, inUse);
        assertEquals("此项已被引用不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded + 1, a.adapter.getItemCount());
        // The added type has no patients, so the same menu action removes it from both the adapter
        // and the table.
        deleteByMenu(a, seeded);
        assertEquals(seeded, a.adapter.getItemCount());
        assertEquals(seeded, a.ybTypeDao.findAll().size());
    }

    /**
     * Writes size zero bytes to dir/name, creating any missing parent folders first, so "n1/a.png"
     * lands in a subfolder. Only the file's length matters to the usage screen.
     */
    static File file(String dir, String name, int size) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void usageSumsTheFilesRefreshRecountsAndClearDeletesPatientImages() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // 2048 bytes of patient image and 1024 of note image should read as 2.00KB, 1.00KB and
        // 3.00KB in total.
        File img = file(AppUtils.getPatientImagesDir(c), "1-a.jpg", 2048);
        File note = file(AppUtils.getNoteImagesDir(c), "n1/a.png", 1024);
        ItemRecord record = new ItemRecord();
        // The record ties the image file to the first patient whose status is 0.
        record.patientId = new PatientDao(c).listByStatus(0).get(0).id;
        record.fileName = img.getAbsolutePath();
        new PatientImgDao(c).insert(record);

        UsageActivity a = Robolectric.setupActivity(UsageActivity.class);
        // The figures are filled in after setup, so the test waits until the total has text before
        // reading any view.
        waitFor(() -> a.totalUsageView.getText().length() > 0);
        // The total is the database file's length plus the 3072 image bytes, put through
        // AppUtils.formatFileSize so the expectation uses the same format.
        long db = new File(a.databaseHelper.getReadableDatabase().getPath()).length();
        assertEquals("2.00KB", a.patientImageUsageView.getText().toString());
        assertEquals("1.00KB", a.noteImageUsageView.getText().toString());
        assertEquals("3.00KB", a.totalImageUsageView.getText().toString());
        assertEquals(AppUtils.formatFileSize(db + 3072), a.totalUsageView.getText().toString());

        // A second 1024-byte note image in another subfolder. Refresh must recount and raise the
        // note figure from 1.00KB to 2.00KB.
        file(AppUtils.getNoteImagesDir(c), "n2/b.png", 1024);
        a.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> a.noteImageUsageView.getText().toString().equals("2.00KB"));

        // The clear button only asks for confirmation; the dialog's positive button starts the
        // deletion.
        a.findViewById(R.id.btn_clear_all_patient_images).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.patientImageUsageView.getText().toString().equals("0B"));
        // Clearing removes the patient image but leaves the note image, so only the patient images
        // folder is touched.
        assertFalse(img.exists());
        assertTrue(note.exists());
    }
}
