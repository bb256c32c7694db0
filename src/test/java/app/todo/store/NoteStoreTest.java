/*
 * Follows the app's soft-delete steps by hand: a removed flag on the note or folder, plus a
 * recycle-bin row for notes. The tests check that lookups hide flagged items and that restoring
 * makes them visible again.
 */
package app.todo.store;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Folder;
import model.NoteRecord;
import model.RecycleBinItem;

/** Notes and folders: soft delete into the recycle bin and restore from it. */
@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noteSoftDeleteAndRestore() {
        NoteDao notes = new NoteDao(context);
        RecycleBinDao bin = new RecycleBinDao(context);
        NoteRecord note = new NoteRecord();
        note.title = "查房";
        note.folderId = 2;
        // insert fills note.id, which both the bin entry and every later call rely on.
        notes.insert(note);
        // deleted as the note list does it: flagged, and a type 2 entry in the bin
        notes.setRemoved(note.id, true);
        // A type of 2 marks the bin entry as a note.
        RecycleBinItem entry = new RecycleBinItem();
        entry.type = 2;
        entry.itemId = note.id;
        bin.insert(entry);
        // findByFolderId leaves out removed notes, but findById still returns them, with removed
        // set.
        assertTrue(notes.findByFolderId(2).isEmpty());
        assertTrue(notes.findById(note.id).removed);
        RecycleBinItem stored = bin.findById(entry.id);
        assertEquals(2, stored.type);
        assertEquals(note.id, stored.itemId);
        // restored as the recycle bin does it
        notes.moveToFolder(note.id, 0);
        // The note is restored into folder 0, not its old folder 2, so the check below looks in
        // folder 0.
        notes.setRemoved(note.id, false);
        bin.delete(entry.id);
        assertEquals(asList("查房"), notes.findByFolderId(0).stream().map(n -> n.title).collect(toList()));
        assertNull(bin.findById(entry.id));
    }

    @Test
    public void folderSoftDeleteAndRestore() {
        NoteFolderDao folders = new NoteFolderDao(context);
        Folder[] made = new Folder[2];
        for (int i = 0; i < 2; i++) {
            made[i] = new Folder();
            made[i].name = i == 0 ? "内科" : "外科";
            // insert fills each folder's id. parentId is left at 0, so both folders sit at the
            // root.
            folders.insert(made[i]);
        }
        made[0].removed = true;
        folders.update(made[0]);
        // findByParentId skips the removed folder.
        assertEquals(asList("外科"), folders.findByParentId(0).stream().map(f -> f.name).collect(toList()));
        assertTrue(folders.findById(made[0].id).removed);
        made[0].removed = false;
        folders.update(made[0]);
        // Clearing the flag through update brings both folders back.
        assertEquals(2, folders.findByParentId(0).size());
    }
}
