/*
 * Empties the note recycle bin when the dialog button is pressed. For each bin entry of type 1, it
 * collects the ids of the folder's notes and deletes the folder row. For type 2, it keeps the
 * note's id and deletes the note row; other types are skipped. It then deletes images for every
 * collected note id, removes all rows of t_note_recycle_bin with one delete call, and reloads the
 * list.
 */
package app.note.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.ralrenor.doctortodo.note.NoteRecycleBinActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class RecycleBinDeleteAllListener implements DialogInterface.OnClickListener {

    public final NoteRecycleBinActivity owner;

    public RecycleBinDeleteAllListener(NoteRecycleBinActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NoteRecycleBinActivity instance = this.owner;
        Objects.requireNonNull(instance);
        ArrayList<Long> noteIds = new ArrayList();

        for(int index = 0; index < instance.items.size(); ++index) {
            model.RecycleBinItem recycleBinItem = instance.items.get(index);
            if (recycleBinItem.type == 1) {
                // The folder's notes are gathered before the folder row is deleted on the next
                // lines.
                ArrayList<model.NoteRecord> files = instance.collectFiles(recycleBinItem.itemId);
                for(int j = 0; j < files.size(); ++j) {
                    noteIds.add(files.get(j).id);
                }
                instance.folderDao.delete(recycleBinItem.itemId);
            } else if (recycleBinItem.type == 2) {
                noteIds.add(recycleBinItem.itemId);
                instance.fileDao.delete(recycleBinItem.itemId);
            }
        }

        for(int index = 0; index < noteIds.size(); ++index) {
            instance.deleteNoteImages(noteIds.get(index));
        }
        SQLiteDatabase db = instance.recycleBinDao.getWritableDatabase();
        db.delete("t_note_recycle_bin", null, null);
        db.close();
        instance.reloadItems();
    }
}
