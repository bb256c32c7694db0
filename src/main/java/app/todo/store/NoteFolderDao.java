/*
 * Persists folders in t_note_folder and maps rows to Folder objects. The parent_id column links
 * each folder to its parent. findByParentId lists the non-removed children of one parent, most
 * recently changed first. update can mark a folder removed while delete drops the row, and each
 * method opens and closes its own database handle.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import model.Folder;

public class NoteFolderDao extends DatabaseHelper {

    public NoteFolderDao(Context context) {
        super(context);
    }

    public void delete(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("t_note_folder", "id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Reads columns by name, as the note mapping does, and only a stored 1 counts as removed. The
     * cursor must already be on a row.
     */
    public final void fillFromCursor(Folder folder, Cursor cursor) {
        folder.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        folder.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parent_id"));
        folder.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // the timestamps are read but not kept
        cursor.getString(cursor.getColumnIndexOrThrow("create_datetime"));
        cursor.getString(cursor.getColumnIndexOrThrow("last_modify_datetime"));
        folder.removed = cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1;
    }

    /**
     * Has no removed filter, so a soft-removed folder is still found. Returns null when the id has
     * no row.
     */
    public Folder findById(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_note_folder", "id");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        Folder folder = null;
        if (cursor.moveToFirst()) {
            folder = new Folder();
            fillFromCursor(folder, cursor);
        }
        cursor.close();
        db.close();
        return folder;
    }

    /**
     * Sorts by last_modify_datetime descending as text. Since update restamps that column, a
     * folder just renamed or moved comes first. Returns an empty list when no child matches.
     */
    public ArrayList<Folder> findByParentId(long parentId) {
        ArrayList<Folder> folders = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE removed=0 AND %s=? ORDER BY %s DESC", "t_note_folder", "parent_id", "last_modify_datetime");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(parentId)});
        if (cursor.moveToFirst()) {
            do {
                Folder folder = new Folder();
                fillFromCursor(folder, cursor);
                folders.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return folders;
    }

    public long insert(Folder folder) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // removed is not put here, unlike in NoteDao.insert, so the new row gets whatever the
        // table gives that column when it is omitted.
        contentValues.put("parent_id", folder.parentId);
        contentValues.put("name", folder.name);
        String current = AppUtils.getCurrentDateTime();
        contentValues.put("create_datetime", current);
        contentValues.put("last_modify_datetime", current);
        long rowid = db.insert("t_note_folder", null, contentValues);
        // The generated row id, or -1 on failure, is written back into the folder before being
        // returned.
        folder.id = rowid;
        db.close();
        return folder.id;
    }

    /**
     * Writes name, removed flag and parent together, so moving a folder means changing parentId
     * and calling this. create_datetime is kept.
     */
    public void update(Folder folder) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", folder.name);
        contentValues.put("removed", folder.removed ? 1 : 0);
        contentValues.put("parent_id", folder.parentId);
        contentValues.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        db.update("t_note_folder", contentValues, "id=?", new String[]{String.valueOf(folder.id)});
        db.close();
    }
}
