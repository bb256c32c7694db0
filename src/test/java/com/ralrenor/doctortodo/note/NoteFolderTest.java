/*
 * Checks the note tab's folders and notes end to end under Robolectric. The folder and note
 * helpers put rows straight into the database; everything after that is done through the screens
 * via NoteScreens. Browsing, creating and renaming happen on HomeActivity. Moving goes through
 * FolderExploreActivity, started for a result. Removing sets a removed flag and adds a recycle bin
 * entry, and NoteRecycleBinActivity restores, deletes or empties those entries. The column helper
 * reads raw table values, so each step's stored effect is checked and not only the list.
 */
package com.ralrenor.doctortodo.note;

import static com.ralrenor.doctortodo.note.NoteScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.listeners.AppUtils;
import app.todo.store.NoteDao;
import app.todo.store.NoteFolderDao;
import app.todo.store.RecycleBinDao;
import model.Folder;
import model.NoteRecord;

/** The note tab: folders browsed, made and renamed; notes and folders moved, deleted, restored, purged. */
@RunWith(RobolectricTestRunner.class)
public class NoteFolderTest {

    static Folder folder(String name, long parentId) {
        // Inserted through the DAO, which fills folder.id for later lookups; parentId 0 puts the
        // folder at the root.
        Folder folder = new Folder();
        folder.name = name;
        folder.parentId = parentId;
        new NoteFolderDao(RuntimeEnvironment.getApplication()).insert(folder);
        return folder;
    }

    static NoteRecord note(String title, long folderId) {
        // folderId 0 puts the note at the root; insert fills note.id.
        NoteRecord note = new NoteRecord();
        note.title = title;
        note.folderId = folderId;
        new NoteDao(RuntimeEnvironment.getApplication()).insert(note);
        return note;
    }

    /** A note's photo folder, with a photo in it. */
    static File images(NoteRecord note) throws Exception {
        // The photo folder is named by the note's id inside the note images folder, so a purge can
        // be checked by its absence.
        File dir = new File(AppUtils.getNoteImagesDir(RuntimeEnvironment.getApplication()), String.valueOf(note.id));
        dir.mkdirs();
        new File(dir, "a.jpg").createNewFile();
        return dir;
    }

    @Test
    public void foldersAreCreatedBrowsedAndRenamed() {
        NoteRecord note = note("交班", 0);
        HomeActivity home = noteTab();
        assertEquals("笔记", home.getTitle().toString());
        assertEquals(asList("交班"), names(home));

        menuClick(home, R.id.menuitem_note_create_folder);
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.edittext);
        // new char[900] holds 900 zero chars, each replaced with 字. The field keeps 800 of them,
        // so its input is capped at 800 characters.
        edit.setText(new String(new char[900]).replace('\0', '字'));
        assertEquals(800, edit.length());
        // A lone space is rejected as an empty name with a toast, so the name is checked after
        // trimming.
        nameDialog(" ");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        nameDialog("内科");
        assertEquals(asList("内科", "交班"), names(home));

        // inside 内科, a folder made there belongs to it
        row(home, 0).performClick();
        assertEquals("内科", home.getTitle().toString());
        menuClick(home, R.id.menuitem_note_create_folder);
        nameDialog("心内");
        assertEquals(asList("心内"), names(home));
        // The only child of the folder being shown is the new folder 心内, kept to check its parent
        // after renames.
        Folder inner = new NoteFolderDao(home).findByParentId(home.noteFragment.parentId).get(0);
        row(home, 0).performClick();
        assertEquals("心内", home.getTitle().toString());

        // the toolbar's back and the back key each go up one level
        navigationButton(home).performClick();
        assertEquals("内科", home.getTitle().toString());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("笔记", home.getTitle().toString());
        assertEquals(asList("内科", "交班"), names(home));

        // Rename fills the dialog with the current name. The same dialog renames a note on row 1
        // by writing its title.
        longPress(home, 0, R.id.rename);
        assertEquals("内科", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).getText().toString());
        nameDialog("内科一病区");
        longPress(home, 1, R.id.rename);
        assertEquals("交班", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).getText().toString());
        nameDialog("交班记录");
        assertEquals(asList("内科一病区", "交班记录"), names(home));
        assertEquals("交班记录", new NoteDao(home).findById(note.id).title);
        // The one root folder, now renamed, still has the id that 心内's parentId holds, so renaming
        // keeps its children attached.
        assertEquals(inner.parentId, new NoteFolderDao(home).findByParentId(0).get(0).id);
    }

    @Test
    public void notesAndFoldersAreMoved() {
        Folder medicine = folder("内科", 0);
        Folder surgery = folder("外科", 0);
        NoteRecord note = note("交班", 0);
        HomeActivity home = noteTab();
        // The root order is read once, and positions are found through it, so the test does not
        // rely on a fixed order.
        List<String> root = names(home);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];

        // a note, into a folder made in the picker
        longPress(home, 2, R.id.move);
        FolderExploreActivity picker = follow(home, FolderExploreActivity.class, started);
        assertEquals(2, started[0].intent.getIntExtra("type", 0));
        assertEquals(root.subList(0, 2), names(picker));
        row(picker, root.indexOf("内科")).performClick();
        picker.findViewById(R.id.btn_create_folder).performClick();
        nameDialog("病房");
        assertEquals(asList("病房"), names(picker));
        row(picker, 0).performClick();
        // Move here targets the folder the picker is showing, 病房 after the tap; the picker then
        // toasts and finishes.
        picker.findViewById(R.id.btn_move_here).performClick();
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        returnTo(home, started[0], picker);
        assertEquals(root.subList(0, 2), names(home));
        Folder ward = new NoteFolderDao(home).findByParentId(medicine.id).get(0);
        assertEquals(ward.id, new NoteDao(home).findById(note.id).folderId);

        // a folder: the picker leaves it out; back goes up a level, then closes
        longPress(home, root.indexOf("外科"), R.id.move);
        picker = follow(home, FolderExploreActivity.class, started);
        assertEquals(asList("内科"), names(picker));
        row(picker, 0).performClick();
        // Inside 内科, back goes up one level rather than closing; the second back, at the top,
        // finishes the picker.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(asList("内科"), names(picker));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
        longPress(home, root.indexOf("外科"), R.id.move);
        picker = follow(home, FolderExploreActivity.class, started);
        row(picker, 0).performClick();
        picker.findViewById(R.id.btn_move_here).performClick();
        returnTo(home, started[0], picker);
        assertEquals(asList("内科"), names(home));
        assertEquals(medicine.id, new NoteFolderDao(home).findById(surgery.id).parentId);

        // picked at the top, a folder moves back to the root
        row(home, 0).performClick();
        longPress(home, names(home).indexOf("外科"), R.id.move);
        picker = follow(home, FolderExploreActivity.class, started);
        // Move here pressed without opening a folder targets the top level, parent 0.
        picker.findViewById(R.id.btn_move_here).performClick();
        returnTo(home, started[0], picker);
        assertEquals(0, new NoteFolderDao(home).findById(surgery.id).parentId);
        assertEquals(asList("病房"), names(home));
    }

    @Test
    public void deletedNotesAndFoldersGoToTheRecycleBin() {
        Folder folder = folder("内科", 0);
        NoteRecord note = note("交班", 0);
        HomeActivity home = noteTab();
        // Row 1 is the note. Removing it keeps its row in the table with removed set to "1" and
        // adds a bin entry.
        longPress(home, 1, R.id.remove);
        confirm();
        assertEquals(asList("内科"), names(home));
        longPress(home, 0, R.id.remove);
        confirm();
        assertTrue(names(home).isEmpty());
        assertEquals("1", column("t_note", "removed", note.id));
        assertEquals("1", column("t_note_folder", "removed", folder.id));
        RecycleBinDao bin = new RecycleBinDao(home);
        // Bin ids 1 and 2 are this test's first two entries, in order of removal: the note with
        // type 2, then the folder with type 1.
        assertEquals(2, bin.findById(1).type);
        assertEquals(note.id, bin.findById(1).itemId);
        assertEquals(1, bin.findById(2).type);
        assertEquals(folder.id, bin.findById(2).itemId);
    }

    @Test
    public void recycleBinRestoresDeletesAndEmpties() throws Exception {
        Folder folder = folder("内科", 0);
        NoteRecord inner = note("病程", folder.id);
        NoteRecord kept = note("交班", 0);
        NoteRecord gone = note("出院", 0);
        // The inner note and the note to be purged each get a photo folder, so purging can be
        // checked to remove them.
        File images = images(inner), goneImages = images(gone);
        HomeActivity home = noteTab();
        for (String name : asList("内科", "交班", "出院")) {
            // Each position is looked up again by name, because positions shift after each
            // removal.
            longPress(home, names(home).indexOf(name), R.id.remove);
            confirm();
        }
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        menuClick(home, R.id.menuitem_note_recyclebin);
        NoteRecycleBinActivity bin = follow(home, NoteRecycleBinActivity.class, started);
        assertEquals(asList("内科", "交班", "出院"), names(bin));
        // Bin rows carry a datetime line starting with "删除于：".
        assertTrue(((TextView) row(bin, 0).findViewById(R.id.datetime)).getText().toString().startsWith("删除于："));

        longPress(bin, 1, R.id.restore);
        assertEquals(asList("内科", "出院"), names(bin));
        // Purging the folder 内科 removes its row and also the photos of 病程 inside it, though 病程
        // itself was never removed.
        longPress(bin, 0, R.id.delete);
        confirm();
        assertEquals(asList("出院"), names(bin));
        assertNull(column("t_note_folder", "id", folder.id));
        assertFalse(images.exists());
        // delete_all purges what is left, 出院, with its row and photo folder.
        menuClick(bin, R.id.delete_all);
        confirm();
        assertTrue(names(bin).isEmpty());
        assertNull(column("t_note", "id", gone.id));
        assertFalse(goneImages.exists());

        bin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnTo(home, started[0], bin);
        assertEquals(asList("交班"), names(home));
        // The restored note's removed flag is back to "0".
        assertEquals("0", column("t_note", "removed", kept.id));
    }

    @Test
    public void restoredItemsGoBackWhereTheyCanBeSeen() {
        Folder medicine = folder("内科", 0);
        Folder ward = folder("病房", medicine.id);
        note("病程", medicine.id);
        HomeActivity home = noteTab();
        row(home, 0).performClick();
        // a folder whose parent lives goes back into it
        longPress(home, 0, R.id.remove);
        confirm();
        // a note deleted before its folder goes to the root, not into the deleted folder
        longPress(home, 0, R.id.remove);
        confirm();
        // Back at the root, where 内科 is row 0.
        home.noteFragment.navigateUp();
        longPress(home, 0, R.id.remove);
        confirm();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        menuClick(home, R.id.menuitem_note_recyclebin);
        NoteRecycleBinActivity bin = follow(home, NoteRecycleBinActivity.class, started);
        assertEquals(asList("病房", "病程", "内科"), names(bin));
        // Order matters. 病程 is restored while 内科 is still in the bin, then 内科 itself, and 病房 last,
        // once its parent is back.
        longPress(bin, 1, R.id.restore);
        longPress(bin, 1, R.id.restore);
        longPress(bin, 0, R.id.restore);
        assertTrue(names(bin).isEmpty());
        // Finishing the bin directly rather than by the back key; returnTo hands home whatever
        // result the bin set.
        bin.finish();
        returnTo(home, started[0], bin);
        // The root now shows 内科 and 病程, which was restored to the root.
        assertEquals(asList("内科", "病程"), names(home));
        row(home, 0).performClick();
        assertEquals(asList("病房"), names(home));
        assertEquals(medicine.id, new NoteFolderDao(home).findById(ward.id).parentId);
    }
}
