/*
 * Keeps diagnosis names in table t_zhenduan with a count of how often each was used, and maps rows
 * to DiagnosisName through fillDiagnosis. Each call opens and closes its own database handle, so
 * the methods can be called in any order. search returns at most top rows, most-used first, either
 * unfiltered or limited to names that contain the given text.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import java.util.ArrayList;

import app.todo.model.DiagnosisName;

public class DiagnosisNameDao extends DatabaseHelper {
    public DiagnosisNameDao(Context context) {
        super(context);
    }

    public final void fillDiagnosis(DiagnosisName diagnosis, Cursor cursor) {
        diagnosis.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        diagnosis.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        diagnosis.usedCounter = cursor.getLong(
                cursor.getColumnIndexOrThrow("used_counter")
        );
    }

    public long insert(DiagnosisName diagnosis) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", diagnosis.name);
        values.put("used_counter", diagnosis.usedCounter);

        // If SQLite rejects the row, insert returns -1, and that value also ends up in
        // diagnosis.id.
        diagnosis.id = db.insert("t_zhenduan", null, values);

        db.close();

        return diagnosis.id;
    }

    public void update(DiagnosisName diagnosis) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", diagnosis.name);
        values.put("used_counter", diagnosis.usedCounter);

        db.update("t_zhenduan", values, "id=?", new String[]{String.valueOf(diagnosis.id)});

        db.close();
    }

    public void delete(long diagnosisId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("t_zhenduan", "id=?", new String[]{String.valueOf(diagnosisId)});

        db.close();
    }

    /**
     * Example: with top 10 and criteria " ", the text trims to empty, so the query returns the ten
     * rows with the highest used_counter, with no WHERE clause, and args stays null.
     */
    public ArrayList<DiagnosisName> search(int top, String criteria) {
        ArrayList<DiagnosisName> diagnoses = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String query;
        String[] args = null;
        if (criteria.trim().isEmpty()) {
            query = String.format(
                    "SELECT * FROM %s ORDER BY %s DESC LIMIT %d",
                    "t_zhenduan",
                    "used_counter",
                    top
            );
        } else {
            // Only the LIKE pattern is bound as an argument; top goes straight into the SQL text
            // through %d, which for an int can hold only digits and a sign.
            query = String.format(
                    "SELECT * FROM %s WHERE %s LIKE ? ORDER BY %s DESC LIMIT %d",
                    "t_zhenduan",
                    "name",
                    "used_counter",
                    top
            );
            args = new String[]{"%" + criteria + "%"};
        }

        Cursor cursor = db.rawQuery(query, args);

        // moveToFirst is false for an empty result, so a search with no match returns an empty
        // list, not null.
        if (cursor.moveToFirst()) {
            do {
                DiagnosisName diagnosis = new DiagnosisName();
                fillDiagnosis(diagnosis, cursor);
                diagnoses.add(diagnosis);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return diagnoses;
    }
}
