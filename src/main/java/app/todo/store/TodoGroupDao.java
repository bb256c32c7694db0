package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.todo.model.TodoGroup;

public class TodoGroupDao extends DatabaseHelper {
    public TodoGroupDao(Context context) {
        super(context);
    }

    public final void fillGroup(TodoGroup group, Cursor cursor) {
        group.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        group.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        group.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        group.idx = cursor.getInt(cursor.getColumnIndexOrThrow("idx"));
        group.collapsed = cursor.getInt(cursor.getColumnIndexOrThrow("collapsed"));
    }

    public long insert(TodoGroup group) {
        int maxIndex = maxIndex();

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("type", group.type);
        values.put("name", group.name);
        // Example: if maxIndex returns 3, the new group gets idx 4. The type written here is never
        // changed by either update method.
        values.put("idx", maxIndex + 1);
        values.put("collapsed", group.collapsed);

        group.id = db.insert("t_todo_group", null, values);

        db.close();

        return group.id;
    }

    public void update(TodoGroup group) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", group.name);
        values.put("idx", group.idx);
        values.put("collapsed", group.collapsed);

        db.update("t_todo_group", values, "id=?", new String[]{String.valueOf(group.id)});

        db.close();
    }

    /**
     * Writes only idx, leaving the stored name and collapsed flag as they are.
     */
    public void update(long groupId, int idx) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("idx", idx);

        db.update("t_todo_group", values, "id=?", new String[]{String.valueOf(groupId)});

        db.close();
    }

    public void delete(long groupId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("t_todo_group", "id=?", new String[]{String.valueOf(groupId)});

        db.close();
    }

    public int maxIndex() {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format("SELECT MAX(%s) FROM %s WHERE %s=?", "idx", "t_todo_group", "type");

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(2)});

        int idx = 0;
        if (cursor.moveToFirst()) {
            idx = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return idx;
    }
}
