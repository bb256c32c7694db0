/*
 * Keeps complaint names in table t_zhusu together with a usage count, and maps rows to Complaint
 * objects through fillComplaint. insert, update and delete each open and close their own handle.
 * search builds its SQL from fixed table and column names plus the top value, and binds only the
 * user's text as a parameter. Its results are ordered by used_counter, highest first, so
 * often-used names come before rarely used ones.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import java.util.ArrayList;

import app.todo.model.Complaint;

public class ComplaintDao extends DatabaseHelper {
    public ComplaintDao(Context context) {
        super(context);
    }

    public final void fillComplaint(Complaint complaint, Cursor cursor) {
        complaint.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        complaint.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        complaint.usedCounter = cursor.getLong(
                cursor.getColumnIndexOrThrow("used_counter")
        );
    }

    public long insert(Complaint complaint) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", complaint.name);
        values.put("used_counter", complaint.usedCounter);

        // The generated id, or -1 if the insert failed, is written back into complaint as well as
        // returned.
        complaint.id = db.insert("t_zhusu", null, values);

        db.close();

        return complaint.id;
    }

    /**
     * Replaces name and used_counter in the row whose id equals complaint.id; if no row matches,
     * nothing changes.
     */
    public void update(Complaint complaint) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", complaint.name);
        values.put("used_counter", complaint.usedCounter);

        db.update("t_zhusu", values, "id=?", new String[]{String.valueOf(complaint.id)});

        db.close();
    }

    public void delete(long complaintId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("t_zhusu", "id=?", new String[]{String.valueOf(complaintId)});

        db.close();
    }

    /**
     * criteria must not be null, since trim() is called on it; blank or whitespace-only text lists
     * the top most-used entries with no filter.
     */
    public ArrayList<Complaint> search(int top, String criteria) {
        ArrayList<Complaint> complaints = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String query;
        String[] args = null;
        if (criteria.trim().isEmpty()) {
            query = String.format(
                    "SELECT * FROM %s ORDER BY %s DESC LIMIT %d",
                    "t_zhusu",
                    "used_counter",
                    top
            );
        } else {
            query = String.format(
                    "SELECT * FROM %s WHERE %s LIKE ? ORDER BY %s DESC LIMIT %d",
                    "t_zhusu",
                    "name",
                    "used_counter",
                    top
            );
            // The text is wrapped in % so it can match anywhere in the name: criteria "flu"
            // becomes "%flu%" and finds "Stomach flu". Any % or _ typed by the user also acts as a
            // wildcard.
            args = new String[]{"%" + criteria + "%"};
        }

        Cursor cursor = db.rawQuery(query, args);

        if (cursor.moveToFirst()) {
            do {
                Complaint complaint = new Complaint();
                fillComplaint(complaint, cursor);
                complaints.add(complaint);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return complaints;
    }
}
