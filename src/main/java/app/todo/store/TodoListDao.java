package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.todo.model.ChildNode;

public class TodoListDao extends DatabaseHelper {
    /**
     * Created with the same Context, and used only by insert to read the highest idx among the
     * groups.
     */
    public TodoGroupDao groupDao;

    public TodoListDao(Context context) {
        super(context);
        this.groupDao = new TodoGroupDao(context);
    }

    public final void fillList(ChildNode list, Cursor cursor) {
        list.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        list.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        list.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        list.idx = cursor.getInt(cursor.getColumnIndexOrThrow("idx"));
        list.groupId = cursor.getLong(cursor.getColumnIndexOrThrow("group_id"));
    }

    public long insert(ChildNode list) {
        int maxIndex = 0;

        if (list.groupId == 0L) {
            // without a group the list continues after the groups' highest index
            maxIndex = groupDao.maxIndex();
        } else {
            SQLiteDatabase db1 = getReadableDatabase();
            {
                // The maximum is taken over all type-4 lists, not only those in list.groupId.
                // Example: lists with idx 2 and 7 give the new list idx 8.
                String query = String.format("SELECT MAX(%s) FROM %s WHERE %s=?", "idx", "t_todo_list", "type");

                Cursor cursor = db1.rawQuery(query, new String[]{String.valueOf(4)});

                if (cursor.moveToFirst()) {
                    maxIndex = cursor.getInt(0);
                }

                cursor.close();
            }
            db1.close();
        }

        SQLiteDatabase db2 = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("type", list.type);
        values.put("name", list.name);
        values.put("idx", maxIndex + 1);
        values.put("group_id", list.groupId);

        list.id = db2.insert("t_todo_list", null, values);

        db2.close();

        return list.id;
    }

    /**
     * The type column is not rewritten; name, idx and group_id are taken from the object as they
     * are.
     */
    public void update(ChildNode list) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", list.name);
        values.put("idx", list.idx);
        values.put("group_id", list.groupId);

        db.update("t_todo_list", values, "id=?", new String[]{String.valueOf(list.id)});

        db.close();
    }

    /**
     * Moves a list to another group by changing only group_id; the list's idx stays as it was.
     */
    public void updateGroupId(long listId, long groupId) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("group_id", groupId);

        db.update("t_todo_list", values, "id=?", new String[]{String.valueOf(listId)});

        db.close();
    }

    public void delete(long listId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("t_todo_list", "id=?", new String[]{String.valueOf(listId)});
        // the list's items go with it; t_todo_list holds the custom lists (list_type 4)
        db.delete("t_todo_item", "list_type=? AND list_id=?", new String[]{"4", String.valueOf(listId)});

        db.close();
    }

    /**
     * Returns null when no list has this id.
     */
    public ChildNode findById(long listId) {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format(
                "SELECT * FROM %s WHERE %s=?", "t_todo_list", "id"
        );

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(listId)});

        ChildNode list = null;

        if (cursor.moveToFirst()) {
            list = new ChildNode();
            fillList(list, cursor);
        }

        cursor.close();
        db.close();

        return list;
    }
}
