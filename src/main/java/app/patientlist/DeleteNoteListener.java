/*
 * Confirms a note deletion by flagging the note removed through the note DAO, recording a
 * recycle-bin entry of type 2 for its id, then refreshing the fragment.
 */
package app.patientlist;

import android.content.DialogInterface;

import model.RecycleBinItem;

public final class DeleteNoteListener implements DialogInterface.OnClickListener {
    public final NoteFolderFragment fragment;
    public final long noteId;

    public DeleteNoteListener(NoteFolderFragment fragment, long noteId) {
        this.fragment = fragment;
        this.noteId = noteId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.noteDao.setRemoved(noteId, true);
        RecycleBinItem recycleBinItem = new RecycleBinItem();
        recycleBinItem.type = 2;
        recycleBinItem.itemId = noteId;
        fragment.recycleBinDao.insert(recycleBinItem);
        fragment.refresh();
    }
}
