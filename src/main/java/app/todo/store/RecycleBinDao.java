/*
 * Keeps entries in t_note_recycle_bin, each pointing at another record through a type code and
 * item_id, along with the time the entry was made. Entries are created, read, changed and dropped
 * one id at a time, and each method opens and closes its own database handle.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import model.RecycleBinItem;

public class RecycleBinDao extends DatabaseHelper {

    public RecycleBinDao(Context context) {
        super(context);
    }

    public void delete(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "id=?";
        db.delete("t_note_recycle_bin", sql, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Maps an entry by column names; the type code is passed through as an int without any range
     * check.
     */
    public final void fillFromCursor(RecycleBinItem item, Cursor cursor) {
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        item.itemId = cursor.getLong(cursor.getColumnIndexOrThrow("item_id"));
        item.createDatetime = cursor.getString(cursor.getColumnIndexOrThrow("create_datetime"));
    }

    /**
     * Returns null when no entry has this id.
     */
    public RecycleBinItem findById(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_note_recycle_bin", "id");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        RecycleBinItem item = null;
        if (cursor.moveToFirst()) {
            item = new RecycleBinItem();
            fillFromCursor(item, cursor);
        }
        cursor.close();
        db.close();
        return item;
    }

    public long insert(RecycleBinItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", item.type);
        contentValues.put("item_id", item.itemId);
        // create_datetime is set to the insert time, overriding the item's field.
        contentValues.put("create_datetime", AppUtils.getCurrentDateTime());
        // The new row id, or -1 on failure, is written back into the item and also returned.
        item.id = db.insert("t_note_recycle_bin", null, contentValues);
        db.close();
        return item.id;
    }

    /**
     * Changes only type and item_id, so create_datetime keeps the original insert time.
     */
    public void update(RecycleBinItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", item.type);
        contentValues.put("item_id", item.itemId);
        db.update("t_note_recycle_bin", contentValues, "id=?", new String[]{String.valueOf(item.id)});
        db.close();
    }
}
