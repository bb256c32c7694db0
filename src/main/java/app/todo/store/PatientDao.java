/*
 * Reads and writes patient rows in t_patient. readPatient copies one cursor row into a Patient and
 * serves both findById and listByStatus, while insert and update write the same twelve non-id
 * columns from a Patient. Each method except readPatient gets its own database handle and closes
 * it before returning.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.model.Patient;

public class PatientDao extends DatabaseHelper {
    public PatientDao(Context context) {
        super(context);
    }

    /**
     * Expects the cursor to be on a row already; getColumnIndexOrThrow throws
     * IllegalArgumentException if a listed column is missing from the query.
     */
    public final void readPatient(Patient patient, Cursor cursor) {
        patient.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        patient.no = cursor.getString(cursor.getColumnIndexOrThrow("no"));
        patient.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        patient.sex = cursor.getInt(cursor.getColumnIndexOrThrow("sex"));
        patient.age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
        patient.ybType = cursor.getInt(cursor.getColumnIndexOrThrow("ybtype"));
        patient.bi = cursor.getInt(cursor.getColumnIndexOrThrow("bi"));
        patient.bed = cursor.getString(cursor.getColumnIndexOrThrow("bed"));
        patient.inDatetime = cursor.getString(cursor.getColumnIndexOrThrow("in_datetime"));
        patient.outDatetime = cursor.getString(cursor.getColumnIndexOrThrow("out_datetime"));
        patient.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        patient.zhusu = cursor.getString(cursor.getColumnIndexOrThrow("zhusu"));
        patient.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
    }

    public void delete(long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("t_patient", "id=?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public Patient findById(long id) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The Patient is created before the query, so an unknown id returns a Patient with
        // whatever values a new Patient holds instead of null; a null check cannot detect a miss.
        Patient patient = new Patient();
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s=?", "t_patient", "id"), new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            readPatient(patient, cursor);
        }
        cursor.close();
        readableDatabase.close();
        return patient;
    }

    // filter 0: all patients; 1: status 1 or 2; 3: status 3; anything else: empty list
    public ArrayList<Patient> listByStatus(int filter) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<Patient> arrayList = new ArrayList<>();
        Cursor cursor = null;
        // All three queries sort by bed in ascending order.
        if (filter == 0) {
            cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s ORDER BY bed ASC", "t_patient"), null);
        } else if (filter == 1) {
            // Status values are passed as bound string arguments; for example, filter 1 binds "1"
            // and "2" so that either status matches.
            cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE status=? OR status=? ORDER BY bed ASC", "t_patient"), new String[]{String.valueOf(1), String.valueOf(2)});
        } else if (filter == 3) {
            cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE status=? ORDER BY bed ASC", "t_patient"), new String[]{String.valueOf(3)});
        }
        // For a filter with no query, such as 2, no cursor exists, so the database is closed here
        // and the empty list returned; the loop below therefore never sees null.
        if (cursor == null) {
            readableDatabase.close();
            return arrayList;
        }
        // An empty result skips the loop and leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                Patient patient = new Patient();
                readPatient(patient, cursor);
                arrayList.add(patient);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        return arrayList;
    }

    public long insert(Patient patient) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // A positive patient.id is written explicitly so the row gets that id; 0 or a negative id
        // leaves the column out and the database assigns one.
        long id = patient.id;
        if (id > 0) {
            contentValues.put("id", id);
        }
        contentValues.put("no", patient.no);
        contentValues.put("name", patient.name);
        contentValues.put("sex", patient.sex);
        contentValues.put("age", patient.age);
        contentValues.put("ybtype", patient.ybType);
        contentValues.put("bi", patient.bi);
        contentValues.put("bed", patient.bed);
        contentValues.put("in_datetime", patient.inDatetime);
        contentValues.put("out_datetime", patient.outDatetime);
        contentValues.put("status", patient.status);
        contentValues.put("zhusu", patient.zhusu);
        contentValues.put("memo", patient.memo);
        // The new row id, or -1 if the insert fails, is returned but not stored back into patient,
        // unlike the insert methods of the other DAO classes.
        long rowId = writableDatabase.insert("t_patient", null, contentValues);
        writableDatabase.close();
        return rowId;
    }

    public void update(Patient patient) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("no", patient.no);
        contentValues.put("name", patient.name);
        contentValues.put("sex", patient.sex);
        contentValues.put("age", patient.age);
        contentValues.put("ybtype", patient.ybType);
        contentValues.put("bi", patient.bi);
        contentValues.put("bed", patient.bed);
        contentValues.put("in_datetime", patient.inDatetime);
        contentValues.put("out_datetime", patient.outDatetime);
        contentValues.put("status", patient.status);
        contentValues.put("zhusu", patient.zhusu);
        contentValues.put("memo", patient.memo);
        // Every column except id is overwritten from patient. The row is chosen by patient.id, and
        // an id with no row changes nothing.
        writableDatabase.update("t_patient", contentValues, "id=?", new String[]{String.valueOf(patient.id)});
        writableDatabase.close();
    }
}
