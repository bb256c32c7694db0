/*
 * Click handler for a note row: it opens the bound note in the editor through the owning
 * fragment's openNote, passing the note's id.
 */
package app.patientlist;

import android.view.View;

import model.NoteRecord;

public class FileClickListener implements View.OnClickListener {

    public final NoteFolderFragment.FileViewHolder holder;
    public final NoteRecord note;

    public FileClickListener(NoteFolderFragment.FileViewHolder holder, NoteRecord note) {
        this.holder = holder;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        holder.owner.openNote(note.id);
    }
}
