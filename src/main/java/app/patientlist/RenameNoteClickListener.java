/*
 * Handles the save button of a rename-note dialog. A blank trimmed name shows a toast and keeps
 * the dialog open. A valid name is written as the note's title in t_note along with the current
 * modify time. The dialog is then dismissed and the fragment refreshed.
 */
package app.patientlist;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import model.NoteRecord;
import app.listeners.AppUtils;

public class RenameNoteClickListener implements View.OnClickListener {
    public final NoteFolderFragment presenter;
    public final EditText nameText;
    public final long noteId;
    public final AlertDialog dialog;

    public RenameNoteClickListener(NoteFolderFragment presenter, EditText nameText, long noteId, AlertDialog dialog) {
        this.presenter = presenter;
        this.nameText = nameText;
        this.noteId = noteId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = EditTextUtils.getTrimmedText(nameText);
        if (name == null || name.isEmpty()) {
            Toast.makeText(presenter.getActivity(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The note is loaded only to supply the id for the update's where clause, so it must be
        // found before the write can run.
        NoteRecord noteRecord = presenter.noteDao.findById(noteId);
        SQLiteDatabase writableDatabase = presenter.noteDao.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        writableDatabase.update("t_note", values, "id=?", new String[]{String.valueOf(noteRecord.id)});
        writableDatabase.close();
        dialog.dismiss();
        presenter.refresh();
    }
}
