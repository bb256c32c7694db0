package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import app.todo.model.TodoAlarm;

public class TodoAlarmDao extends DatabaseHelper {
    public TodoAlarmDao(Context context) {
        super(context);
    }

    public void insert(TodoAlarm todoAlarm) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("todo_id", todoAlarm.todoId);
        // The creation time is always stamped here. No creation time carried on the alarm object
        // is stored.
        values.put("create_datetime", AppUtils.getCurrentDateTime());
        values.put("alarm_datetime", todoAlarm.alarmDatetime);
        values.put("work_request_id", todoAlarm.workRequestId);

        db.insert("t_todo_alarm", null, values);

        db.close();
    }

    public void delete(long todoId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("t_todo_alarm", "todo_id=?", new String[]{String.valueOf(todoId)});

        db.close();
    }

    public TodoAlarm findByTodoId(long todoId) {
        SQLiteDatabase db = getReadableDatabase();

        String query = String.format("SELECT * FROM %s WHERE %s=?", "t_todo_alarm", "todo_id");

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(todoId)});

        TodoAlarm todoAlarm = null;

        // Only the first matching row is read. With no match the result is null.
        if (cursor.moveToFirst()) {
            todoAlarm = new TodoAlarm();
            todoAlarm.todoId = cursor.getLong(cursor.getColumnIndexOrThrow("todo_id"));
            // the creation time is read but not kept
            cursor.getString(cursor.getColumnIndexOrThrow("create_datetime"));
            todoAlarm.alarmDatetime = cursor.getString(cursor.getColumnIndexOrThrow("alarm_datetime"));
            todoAlarm.workRequestId = cursor.getString(cursor.getColumnIndexOrThrow("work_request_id"));
        }

        cursor.close();
        db.close();

        return todoAlarm;
    }
}
