/*
 * Keeps tags in t_tag, each with a name and a used_counter. readTag maps a positioned cursor row
 * into a Tag for findById, and insert and update write name and used_counter back. Each method
 * except readTag opens and closes its own database handle.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.model.Tag;

public class TagDao extends DatabaseHelper {
    public TagDao(Context context) {
        super(context);
    }

    public final void readTag(Tag tag, Cursor cursor) {
        tag.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        tag.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // used_counter is read as a long and stored as given; this class never changes it on its
        // own, so callers maintain the count.
        tag.usedCounter = cursor.getLong(cursor.getColumnIndexOrThrow("used_counter"));
    }

    public void delete(long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("t_tag", "id=?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public Tag findById(long id) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Stays null unless a row matches, so an unknown id yields null.
        Tag tag = null;
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s=?", "t_tag", "id"), new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            tag = new Tag();
            readTag(tag, cursor);
        }
        cursor.close();
        readableDatabase.close();
        return tag;
    }

    public long insert(Tag tag) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", tag.name);
        contentValues.put("used_counter", tag.usedCounter);
        long rowId = writableDatabase.insert("t_tag", null, contentValues);
        // The assigned row id, or -1 on failure, becomes tag.id.
        tag.id = rowId;
        writableDatabase.close();
        return rowId;
    }

    public void update(Tag tag) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", tag.name);
        contentValues.put("used_counter", tag.usedCounter);
        // Rows are matched by tag.id; an id with no row updates nothing.
        writableDatabase.update("t_tag", contentValues, "id=?", new String[]{String.valueOf(tag.id)});
        writableDatabase.close();
    }
}
