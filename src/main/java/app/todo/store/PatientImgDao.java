/*
 * Stores image entries for patients in t_patient_img, each row holding a file name, an order_idx
 * sort value and a creation timestamp. Both read methods query by patient, enlarge the cursor
 * window on API 28 and later, and then map each row through readPatientImg into an ItemRecord.
 * insert stamps the datetime itself, while update leaves it unchanged.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import app.model.ItemRecord;

public class PatientImgDao extends DatabaseHelper {
    public PatientImgDao(Context context) {
        super(context);
    }

    public ItemRecord findByPatientAndId(long patientId, long id) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Created before the query, so when no row matches both patientId and id, an empty
        // ItemRecord is returned instead of null.
        ItemRecord itemRecord = new ItemRecord();
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s=? AND %s=?", "t_patient_img", "patient_id", "id"), new String[]{String.valueOf(patientId), String.valueOf(id)});
        // The CursorWindow constructor that takes a size in bytes exists only from API 28, hence
        // the version check; older versions keep the default window. The window is set before
        // moveToFirst so that the first fill already uses it.
        if (Build.VERSION.SDK_INT >= 28) {
            // enlarged cursor window so that large rows still fit
            ((AbstractWindowedCursor) cursor).setWindow(new CursorWindow("getPatientImgById", 90000000L));
        }
        if (cursor.moveToFirst()) {
            readPatientImg(itemRecord, cursor);
        }
        cursor.close();
        readableDatabase.close();
        return itemRecord;
    }

    public ArrayList<ItemRecord> listByPatient(long patientId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Rows come back in ascending order of datetime, the value insert stamped.
        String sql = String.format("SELECT * FROM %s WHERE %s=? ORDER BY %s ASC", "t_patient_img", "patient_id", "datetime");
        ArrayList<ItemRecord> arrayList = new ArrayList<>();
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(patientId)});
        if (Build.VERSION.SDK_INT >= 28) {
            ((AbstractWindowedCursor) cursor).setWindow(new CursorWindow("getPatientImgById", 90000000L));
        }
        if (cursor.moveToFirst()) {
            do {
                ItemRecord itemRecord = new ItemRecord();
                readPatientImg(itemRecord, cursor);
                arrayList.add(itemRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        return arrayList;
    }

    public final void readPatientImg(ItemRecord itemRecord, Cursor cursor) {
        itemRecord.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        itemRecord.patientId = cursor.getLong(cursor.getColumnIndexOrThrow("patient_id"));
        itemRecord.fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
        // order_idx is held in ItemRecord.sort, and insert and update write it back under the same
        // column name.
        itemRecord.sort = cursor.getInt(cursor.getColumnIndexOrThrow("order_idx"));
        cursor.getString(cursor.getColumnIndexOrThrow("datetime"));
    }

    public void delete(long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("t_patient_img", "id=?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public long insert(ItemRecord itemRecord) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("patient_id", itemRecord.patientId);
        contentValues.put("filename", itemRecord.fileName);
        contentValues.put("order_idx", itemRecord.sort);
        // The timestamp comes from AppUtils.getCurrentDateTime, so listByPatient orders images by
        // when they were inserted.
        contentValues.put("datetime", AppUtils.getCurrentDateTime());
        // The new row id, or -1 on failure, is stored in itemRecord.id and returned.
        itemRecord.id = writableDatabase.insert("t_patient_img", null, contentValues);
        writableDatabase.close();
        return itemRecord.id;
    }

    public void update(ItemRecord itemRecord) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // datetime is not in the values, so an update keeps the original insert time and the image
        // keeps its place in listByPatient.
        contentValues.put("patient_id", itemRecord.patientId);
        contentValues.put("filename", itemRecord.fileName);
        contentValues.put("order_idx", itemRecord.sort);
        writableDatabase.update("t_patient_img", contentValues, "id=?", new String[]{String.valueOf(itemRecord.id)});
        writableDatabase.close();
    }
}
