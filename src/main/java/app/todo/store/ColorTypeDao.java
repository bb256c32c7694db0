/*
 * Stores color types, each a name and a color string, in table t_ybtype and maps its rows back to
 * ColorType objects. Every method opens its own database handle from DatabaseHelper and closes it
 * before returning, so the calls need no set-up and can come in any order. The read methods share
 * fillType to copy the columns into a fresh object, and insert writes the generated id back into
 * the object it was given.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import java.util.ArrayList;

import app.todo.model.ColorType;

public class ColorTypeDao extends DatabaseHelper {
    public ColorTypeDao(Context context) {
        super(context);
    }

    /**
     * Columns are looked up by name, so the cursor must carry id, name and color; a missing column
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public final void fillType(ColorType type, Cursor cursor) {
        type.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        type.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        type.color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
    }

    public long insert(ColorType colorType) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", colorType.name);
        values.put("color", colorType.color);

        // SQLiteDatabase.insert returns the new row id, or -1 on failure; the cast narrows it to
        // int, and -1 is stored and returned unchanged.
        colorType.id = (int) db.insert("t_ybtype", null, values);

        db.close();

        return colorType.id;
    }

    public void update(ColorType colorType) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", colorType.name);
        values.put("color", colorType.color);

        db.update("t_ybtype", values, "id=?", new String[]{String.valueOf(colorType.id)});

        db.close();
    }

    public void delete(long colorTypeId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("t_ybtype", "id=?", new String[]{String.valueOf(colorTypeId)});

        db.close();
    }

    /**
     * Returns null when no row has this id; if several rows matched, only the first would be read.
     */
    public ColorType findById(int colorTypeId) {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format(
                "SELECT * FROM %s WHERE %s=?", "t_ybtype", "id"
        );

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(colorTypeId)});

        ColorType colorType = null;

        if (cursor.moveToFirst()) {
            colorType = new ColorType();
            fillType(colorType, cursor);
        }

        cursor.close();
        db.close();

        return colorType;
    }

    public ArrayList<ColorType> findAll() {
        ArrayList<ColorType> types = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        // The row with id 0 is left out here, so findById can still return it while findAll never
        // lists it.
        String query = String.format("SELECT * FROM %s WHERE id<>0", "t_ybtype");

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                ColorType type = new ColorType();
                fillType(type, cursor);
                types.add(type);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return types;
    }
}
