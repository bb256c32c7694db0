/*
 * Writes links between patients and tags in t_patient_tag, each row holding a patient_id, a tag_id
 * and an order_idx; insert, update and delete each open and close their own database handle.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.model.PatientTag;

public class PatientTagDao extends DatabaseHelper {
    public PatientTagDao(Context context) {
        super(context);
    }

    public void delete(long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("t_patient_tag", "id=?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public long insert(PatientTag patientTag) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("patient_id", patientTag.patientId);
        contentValues.put("tag_id", patientTag.tagId);
        contentValues.put("order_idx", patientTag.orderIdx);
        // The row id, or -1 if the insert fails, is copied into patientTag.id and returned.
        long rowId = writableDatabase.insert("t_patient_tag", null, contentValues);
        patientTag.id = rowId;
        writableDatabase.close();
        return rowId;
    }

    public void update(PatientTag patientTag) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("patient_id", patientTag.patientId);
        contentValues.put("tag_id", patientTag.tagId);
        contentValues.put("order_idx", patientTag.orderIdx);
        // All three columns are overwritten for the row whose id is patientTag.id; if no row
        // matches, nothing changes.
        writableDatabase.update("t_patient_tag", contentValues, "id=?", new String[]{String.valueOf(patientTag.id)});
        writableDatabase.close();
    }
}
