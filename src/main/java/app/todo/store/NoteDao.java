/*
 * Persists notes in the t_note table and maps its rows to NoteRecord objects. A note can be hidden
 * in two ways: setRemoved and update flip a removed flag that findByFolderId filters out, while
 * delete drops the row. Each method that inserts or updates stamps last_modify_datetime from
 * AppUtils.getCurrentDateTime, and insert gives create_datetime that same value. Each method opens
 * a database handle from the inherited helper and closes it before returning.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import model.NoteRecord;

public class NoteDao extends DatabaseHelper {

    public NoteDao(Context context) {
        super(context);
    }

    /**
     * Removes the row outright, unlike setRemoved, so findById returns null for this id
     * afterwards.
     */
    public void delete(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "id=?";
        db.delete("t_note", sql, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Reads columns by name, so it works with any SELECT * over t_note whatever the column order;
     * a missing column makes getColumnIndexOrThrow throw. Only a stored 1 reads as removed, and
     * any other number reads as false. The cursor must already sit on a row, and it is neither
     * moved nor closed here.
     */
    public final void fillFromCursor(NoteRecord note, Cursor cursor) {
        note.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        note.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        note.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        note.folderId = cursor.getLong(cursor.getColumnIndexOrThrow("folder_id"));
        // the timestamps are read but not kept
        cursor.getString(cursor.getColumnIndexOrThrow("create_datetime"));
        cursor.getString(cursor.getColumnIndexOrThrow("last_modify_datetime"));
        note.removed = cursor.getInt(cursor.getColumnIndexOrThrow("removed")) == 1;
    }

    /**
     * Has no removed filter, so soft-removed notes are still returned. Returns null when no row
     * matches.
     */
    public NoteRecord findById(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_note", "id");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        NoteRecord note = null;
        if (cursor.moveToFirst()) {
            note = new NoteRecord();
            fillFromCursor(note, cursor);
        }
        cursor.close();
        db.close();
        return note;
    }

    /**
     * Returns only notes with removed=0 in the folder, in whatever order SQLite yields because
     * there is no ORDER BY. Gives an empty list, not null, when nothing matches.
     */
    public ArrayList<NoteRecord> findByFolderId(long folderId) {
        ArrayList<NoteRecord> notes = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE removed=0 AND %s=?", "t_note", "folder_id");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(folderId)});
        if (cursor.moveToFirst()) {
            do {
                NoteRecord note = new NoteRecord();
                fillFromCursor(note, cursor);
                notes.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notes;
    }

    public long insert(NoteRecord noteRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", noteRecord.title);
        contentValues.put("content", noteRecord.content);
        contentValues.put("folder_id", noteRecord.folderId);
        // New notes always start as not removed, whatever the record's removed field holds.
        contentValues.put("removed", 0);
        String current = AppUtils.getCurrentDateTime();
        contentValues.put("create_datetime", current);
        contentValues.put("last_modify_datetime", current);
        // The generated row id is written back into the record as well as returned.
        // SQLiteDatabase.insert yields -1 on failure, so the record then holds -1.
        noteRecord.id = db.insert("t_note", null, contentValues);
        db.close();
        return noteRecord.id;
    }

    public void moveToFolder(long noteId, long folderId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("folder_id", folderId);
        contentValues.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        db.update("t_note", contentValues, "id=?", new String[]{String.valueOf(noteId)});
        db.close();
    }

    public void setRemoved(long id, boolean removed) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("removed", removed ? 1 : 0);
        contentValues.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        db.update("t_note", contentValues, "id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Overwrites title, content, folder and removed flag of the row with the record's id, and
     * leaves create_datetime as it was.
     */
    public void update(NoteRecord noteRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", noteRecord.title);
        contentValues.put("content", noteRecord.content);
        contentValues.put("folder_id", noteRecord.folderId);
        contentValues.put("removed", noteRecord.removed ? 1 : 0);
        contentValues.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        db.update("t_note", contentValues, "id=?", new String[]{String.valueOf(noteRecord.id)});
        db.close();
    }
}
