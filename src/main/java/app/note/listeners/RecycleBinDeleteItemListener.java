/*
 * Permanently deletes one recycle-bin entry when the dialog button is pressed. It re-reads the
 * entry by id and, if it still exists, deletes the referenced folder (type 1) or note (type 2) and
 * then the bin row. Afterwards it deletes images based on the item given to the constructor: for
 * each note under a folder, or for the single note. Finally it reloads the list.
 */
package app.note.listeners;

import android.content.DialogInterface;

import com.ralrenor.doctortodo.note.NoteRecycleBinActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class RecycleBinDeleteItemListener implements DialogInterface.OnClickListener {

    public final NoteRecycleBinActivity activity;
    public final model.RecycleBinItem item;

    public RecycleBinDeleteItemListener(NoteRecycleBinActivity activity, model.RecycleBinItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NoteRecycleBinActivity instance = this.activity;
        model.RecycleBinItem item = this.item;
        Objects.requireNonNull(instance);
        model.RecycleBinItem recycleBinItem = instance.recycleBinDao.findById(item.id);
        // A null result means the bin row is already gone; the row deletes are skipped, but the
        // image deletion below still runs.
        if(recycleBinItem != null ) {
            if( recycleBinItem.type == 1) {
                model.Folder folder = instance.folderDao.findById(recycleBinItem.itemId);
                instance.folderDao.delete(folder.id);
            } else if( recycleBinItem.type == 2) {
                model.NoteRecord noteRecord = instance.fileDao.findById(recycleBinItem.itemId);
                instance.fileDao.delete(noteRecord.id);
            }
            instance.recycleBinDao.delete(item.id);
        }
        if( item.type == 1) {
            ArrayList<model.NoteRecord> files = instance.collectFiles(item.itemId);
            for(int index = 0; index < files.size(); index++) {
                instance.deleteNoteImages( files.get(index).id);
            }
        } else if( item.type == 2) {
            instance.deleteNoteImages(item.itemId);
        }
        instance.reloadItems();
    }
}
