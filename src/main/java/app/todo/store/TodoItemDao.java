package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.todo.model.TodoItem;

public class TodoItemDao extends DatabaseHelper {
    public TodoItemDao(Context context) {
        super(context);
    }

    /**
     * Expects every column below to be in the cursor. A null memo becomes an empty string so
     * callers never see null there, while the date columns can still come back null.
     */
    public final void fillItem(TodoItem todo, Cursor cursor) {
        todo.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        todo.listType = cursor.getInt(cursor.getColumnIndexOrThrow("list_type"));
        todo.listId = cursor.getLong(cursor.getColumnIndexOrThrow("list_id"));
        todo.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        todo.createDatetime = cursor.getString(cursor.getColumnIndexOrThrow("create_datetime"));
        todo.alarmDatetime = cursor.getString(cursor.getColumnIndexOrThrow("alarm_datetime"));
        todo.completeDatetime = cursor.getString(cursor.getColumnIndexOrThrow("complete_datetime"));
        todo.checked = cursor.getInt(cursor.getColumnIndexOrThrow("checked"));
        todo.idx = cursor.getInt(cursor.getColumnIndexOrThrow("idx"));
        todo.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));

        if (todo.memo == null) {
            todo.memo = "";
        }
    }

    public long insert(TodoItem todo) {
        int max = -1;

        SQLiteDatabase db1 = getReadableDatabase();
        {
            String query = String.format(
                    "SELECT MAX(%s) FROM %s WHERE %s=? AND %s=?",
                    "idx", "t_todo_item",
                    "list_type", "list_id"
            );

            Cursor cursor = db1.rawQuery(query, new String[]{
                    String.valueOf(todo.listType), String.valueOf(todo.listId)
            });

            // An empty list gives a NULL max, which leaves -1, so its first item gets idx 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                max = cursor.getInt(0);
            }

            cursor.close();
        }
        // The read handle is closed before the writable one is opened, so the two steps run as
        // separate statements rather than in one transaction.
        db1.close();

        SQLiteDatabase db2 = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("list_type", todo.listType);
        values.put("list_id", todo.listId);
        values.put("text", todo.text);
        values.put("create_datetime", todo.createDatetime);
        values.put("alarm_datetime", todo.alarmDatetime);
        values.put("complete_datetime", todo.completeDatetime);
        values.put("checked", todo.checked);
        // Example: items with idx 0, 1 and 4 in the same list give the new item idx 5. Like the
        // id below, it is written back to todo.
        todo.idx = max + 1;
        values.put("idx", max + 1);
        values.put("memo", todo.memo);

        todo.id = db2.insert("t_todo_item", null, values);

        db2.close();

        return todo.id;
    }

    /**
     * Returns the number of rows removed, which is 0 when no item has this id; rows in
     * t_todo_alarm are not touched here.
     */
    public int delete(long todoId) {
        SQLiteDatabase db = getWritableDatabase();

        int rows = db.delete("t_todo_item", "id=?", new String[]{String.valueOf(todoId)});

        db.close();

        return rows;
    }

    /**
     * Rewrites every stored field except list_type and list_id, so this method cannot move an item
     * to another list; idx is taken from the object as it is.
     */
    public void update(TodoItem todo) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("text", todo.text);
        values.put("create_datetime", todo.createDatetime);
        values.put("alarm_datetime", todo.alarmDatetime);
        values.put("complete_datetime", todo.completeDatetime);
        values.put("checked", todo.checked);
        values.put("idx", todo.idx);
        values.put("memo", todo.memo);

        db.update("t_todo_item", values, "id=?", new String[]{String.valueOf(todo.id)});

        db.close();
    }

    /**
     * Writes only idx, so an item can be reordered without touching the rest of its row.
     */
    public void updateIndex(long todoId, int todoIndex) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("idx", todoIndex);

        db.update("t_todo_item", values, "id=?", new String[]{String.valueOf(todoId)});

        db.close();
    }

    /**
     * Returns null when no item has this id.
     */
    public TodoItem findById(long todoId) {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format(
                "SELECT * FROM %s WHERE %s=? ORDER BY %s DESC", "t_todo_item", "id", "idx"
        );

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(todoId)});

        TodoItem todo = null;

        if (cursor.moveToFirst()) {
            todo = new TodoItem();
            fillItem(todo, cursor);
        }

        cursor.close();
        db.close();

        return todo;
    }

    /**
     * Counts the items of one list that are still unchecked. Example: a list with 5 items, 2 of
     * them with checked=1, gives 3, and a list with no items gives 0.
     */
    public int countUncheckedByList(int todoListType, long todoListId) {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format(
                "SELECT COUNT(1) FROM %s WHERE %s=? AND %s=? AND checked=0",
                "t_todo_item", "list_type", "list_id"
        );

        Cursor cursor = db.rawQuery(query, new String[]{
                String.valueOf(todoListType), String.valueOf(todoListId)
        });

        int cnt = 0;
        if (cursor.moveToFirst()) {
            cnt = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return cnt;
    }

    /**
     * The same count, summed over every list that shares this list_type, whatever its list_id.
     */
    public int countUncheckedByListType(int todoListType) {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format(
                "SELECT COUNT(1) FROM %s WHERE %s=? AND checked=0",
                "t_todo_item", "list_type"
        );

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(todoListType)});

        int cnt = 0;
        if (cursor.moveToFirst()) {
            cnt = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return cnt;
    }
}
