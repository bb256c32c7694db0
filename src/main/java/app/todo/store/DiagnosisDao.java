/*
 * Stores diagnosis rows in t_patient_zhenduan, each tied to a patient through patient_id. Each
 * method gets its own database handle from the inherited helper and closes it before returning.
 * listByPatient turns the rows for one patient into Diagnosis objects, while insert, update and
 * delete each write a single row keyed by id.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.model.Diagnosis;

public class DiagnosisDao extends DatabaseHelper {
    public DiagnosisDao(Context context) {
        super(context);
    }

    /**
     * Removes the row whose id matches; an id with no row deletes nothing and raises no error.
     */
    public void delete(long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("t_patient_zhenduan", "id=?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public long insert(Diagnosis diagnosis) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("patient_id", diagnosis.patientId);
        contentValues.put("name", diagnosis.name);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value is
        // copied into diagnosis.id and returned as is.
        long rowId = writableDatabase.insert("t_patient_zhenduan", null, contentValues);
        diagnosis.id = rowId;
        writableDatabase.close();
        return rowId;
    }

    public ArrayList<Diagnosis> listByPatient(long patientId) {
        ArrayList<Diagnosis> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s=?", "t_patient_zhenduan", "patient_id"), new String[]{String.valueOf(patientId)});
        // moveToFirst is false for a patient with no diagnoses, so the loop is skipped and an
        // empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Diagnosis diagnosis = new Diagnosis();
                diagnosis.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                diagnosis.patientId = cursor.getLong(cursor.getColumnIndexOrThrow("patient_id"));
                diagnosis.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                arrayList.add(diagnosis);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        return arrayList;
    }

    public void update(Diagnosis diagnosis) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only name is rewritten; patient_id keeps its stored value, so this method cannot move a
        // diagnosis to another patient.
        contentValues.put("name", diagnosis.name);
        writableDatabase.update("t_patient_zhenduan", contentValues, "id=?", new String[]{String.valueOf(diagnosis.id)});
        writableDatabase.close();
    }
}
