/*
 * Stores patient archive records in t_patient_archive and reads them back as Archive objects,
 * either by id, by calendar month of the archive date, or for a window of recent months. insert
 * stamps archive_datetime with AppUtils.getCurrentDateTime. Both month queries filter and sort on
 * that column, newest first. Each query closes its cursor and database handle on the normal path.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.listeners.AppUtils;
import model.Archive;

public class PatientArchiveDao extends DatabaseHelper {

    public PatientArchiveDao(Context context) {
        super(context);
    }

    /**
     * Drops the row by id; nothing in this class marks archives as removed instead.
     */
    public void delete(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "id=?";
        db.delete("t_patient_archive", sql, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Copies every archive column by name, including the stamped archive_datetime;
     * getColumnIndexOrThrow throws if any of them is absent from the result.
     */
    public final void fillFromCursor(Archive archive, Cursor cursor) {
        archive.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        archive.no = cursor.getString(cursor.getColumnIndexOrThrow("no"));
        archive.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        archive.sex = cursor.getInt(cursor.getColumnIndexOrThrow("sex"));
        archive.age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
        archive.ybType = cursor.getInt(cursor.getColumnIndexOrThrow("ybtype"));
        archive.bi = cursor.getInt(cursor.getColumnIndexOrThrow("bi"));
        archive.bed = cursor.getString(cursor.getColumnIndexOrThrow("bed"));
        archive.inDatetime = cursor.getString(cursor.getColumnIndexOrThrow("in_datetime"));
        archive.outDatetime = cursor.getString(cursor.getColumnIndexOrThrow("out_datetime"));
        archive.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        archive.zhusu = cursor.getString(cursor.getColumnIndexOrThrow("zhusu"));
        archive.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
        archive.archiveDateTime = cursor.getString(cursor.getColumnIndexOrThrow("archive_datetime"));
    }

    // month is matched against the first seven characters of the archive date (yyyy-MM)
    public ArrayList<Archive> findByArchiveMonth(String month) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Archive> archives = new ArrayList<>();
        // DATE() normalises the stored text to yyyy-MM-dd before SUBSTR takes characters 1 to 7,
        // so a time part makes no difference. A value DATE cannot parse gives NULL and never
        // matches.
        String sql = String.format("SELECT * FROM %s WHERE SUBSTR(DATE(archive_datetime),1,7)=?  ORDER BY archive_datetime desc"
                , "t_patient_archive");
        // String.valueOf turns a null month into the text "null", which binds without error and
        // matches no row.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(month)});
        if (cursor == null) {
            return archives;
        }
        if (cursor.moveToFirst()) {
            do {
                Archive archive = new Archive();
                fillFromCursor(archive, cursor);
                archives.add(archive);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return archives;
    }

    public Archive findById(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_patient_archive", "id");
        // The Archive is created before the query, so an unknown id returns an Archive with
        // default field values rather than null.
        Archive archive = new Archive();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            fillFromCursor(archive, cursor);
        }
        cursor.close();
        db.close();
        return archive;
    }

    public long insert(Archive archive) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The caller's id is stored in the id column and returned unchanged whatever db.insert
        // reports, so the caller has to supply the id.
        contentValues.put("id", archive.id);
        contentValues.put("no", archive.no);
        contentValues.put("name", archive.name);
        contentValues.put("sex", archive.sex);
        contentValues.put("age", archive.age);
        contentValues.put("ybtype", archive.ybType);
        contentValues.put("bi", archive.bi);
        contentValues.put("bed", archive.bed);
        contentValues.put("in_datetime", archive.inDatetime);
        contentValues.put("out_datetime", archive.outDatetime);
        contentValues.put("status", archive.status);
        contentValues.put("zhusu", archive.zhusu);
        contentValues.put("memo", archive.memo);
        // archive_datetime always gets the insert time, and any value already in the Archive
        // object is ignored.
        contentValues.put("archive_datetime", AppUtils.getCurrentDateTime());
        db.insert("t_patient_archive", null, contentValues);
        db.close();
        return archive.id;
    }

    // archives from the start of the month two months back through the end of the current month
    public ArrayList<Archive> findRecentArchives() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Archive> result = new ArrayList<>();
        // With now in month M, the bounds run from one second after the start of M-2 to one second
        // before the start of M+1. That covers months M-2, M-1 and M, except a row stamped exactly
        // at midnight on the first of M-2. The bounds are UTC yyyy-MM-dd HH:MM:SS text, compared
        // with archive_datetime as strings.
        String sql = String.format("SELECT * FROM %s WHERE archive_datetime BETWEEN datetime('now','start of month','-2 months','+1 seconds') " +
                " and datetime('now','start of month','+1 months','-1 seconds') ORDER BY archive_datetime desc", "t_patient_archive");
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToFirst()) {
            do {
                Archive archive = new Archive();
                fillFromCursor(archive, cursor);
                result.add(archive);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }
}
