/*
 * Confirms a folder deletion by soft-deleting it: its t_note_folder row is flagged removed=1 with
 * a current modify time instead of being erased. A recycle-bin entry of type 1 then records the
 * folder id, and the fragment is refreshed.
 */
package app.patientlist;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import model.RecycleBinItem;
import app.listeners.AppUtils;

public final class DeleteFolderListener implements DialogInterface.OnClickListener {
    public final NoteFolderFragment fragment;
    public final long folderId;

    public DeleteFolderListener(NoteFolderFragment fragment, long folderId) {
        this.fragment = fragment;
        this.folderId = folderId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SQLiteDatabase writableDatabase = fragment.folderDao.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("removed", Integer.valueOf(1));
        values.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        writableDatabase.update("t_note_folder", values, "id=?", new String[]{String.valueOf(folderId)});
        writableDatabase.close();
        RecycleBinItem recycleBinItem = new RecycleBinItem();
        // Type 1 marks a folder entry; DeleteNoteListener writes type 2 for notes.
        recycleBinItem.type = 1;
        recycleBinItem.itemId = folderId;
        fragment.recycleBinDao.insert(recycleBinItem);
        fragment.refresh();
    }
}
