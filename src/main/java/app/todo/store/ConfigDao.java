/*
 * Reads and writes key/value rows of the t_config table, one key at a time. Each method opens its
 * own database handle from the inherited helper and closes it before returning. Neither insert nor
 * update checks whether the key already exists, so the caller picks the right one.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import model.Config;

public class ConfigDao extends DatabaseHelper {

    public ConfigDao(Context context) {
        super(context);
    }

    /**
     * Returns the key and value of the first matching row, or null when no row has the key. The
     * key is bound as a parameter rather than spliced into the SQL text.
     */
    public Config findByKey(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_config", "key");
        Cursor cursor = db.rawQuery(sql, new String[]{key});
        Config config = null;
        if (cursor.moveToFirst()) {
            config = new Config();
            config.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
            config.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
        }
        cursor.close();
        db.close();
        return config;
    }

    public void insert(Config config) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", config.key);
        contentValues.put("value", config.value);
        db.insert("t_config", null, contentValues);
        db.close();
    }

    /**
     * Changes only the value column of rows whose key matches. With no such row nothing is written
     * and no row is created.
     */
    public void update(Config config) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", config.value);
        db.update("t_config", contentValues, "key=?", new String[]{config.key});
        db.close();
    }

    public void delete(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("t_config", "key=?", new String[]{key});
        db.close();
    }
}
