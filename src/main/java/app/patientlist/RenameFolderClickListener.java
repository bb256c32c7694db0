/*
 * Handles the save button of a rename-folder dialog. A blank trimmed name shows a toast and leaves
 * the dialog open. Otherwise the folder is looked up by id, and its t_note_folder row gets the new
 * name and a current modify time. The database is then closed, the dialog dismissed and the
 * fragment refreshed.
 */
package app.patientlist;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import model.Folder;
import app.listeners.AppUtils;

public class RenameFolderClickListener implements View.OnClickListener {
    public final NoteFolderFragment presenter;
    public final EditText nameText;
    public final long folderId;
    public final AlertDialog dialog;

    public RenameFolderClickListener(NoteFolderFragment presenter, EditText nameText, long folderId, AlertDialog dialog) {
        this.presenter = presenter;
        this.nameText = nameText;
        this.folderId = folderId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = EditTextUtils.getTrimmedText(nameText);
        if (name == null || name.isEmpty()) {
            Toast.makeText(presenter.getActivity(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The row is matched by the id of the loaded folder, not by folderId directly, so the
        // lookup must find the folder before the update can run.
        Folder folder = presenter.folderDao.findById(folderId);
        SQLiteDatabase writableDatabase = presenter.folderDao.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        writableDatabase.update("t_note_folder", values, "id=?", new String[]{String.valueOf(folder.id)});
        writableDatabase.close();

        dialog.dismiss();
        presenter.refresh();
    }
}
