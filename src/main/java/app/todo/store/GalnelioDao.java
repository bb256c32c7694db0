/*
 * Maps RecordItem objects to and from rows of t_galnelio. readGalnelio copies one cursor row into
 * a RecordItem and is shared by findById and listAll, while insert and update build ContentValues
 * from the same fields in the opposite direction. Several fields are stored as names rather than
 * in their in-memory form: eat and marriage pass through RecordCodeUtils, and the four relative
 * fields pass through HealthStatusUtils, with a fromName call on read for each toName call on
 * write. Every method except readGalnelio opens and closes its own database handle.
 */
package app.todo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.dialog.HealthStatusUtils;
import app.dialog.RecordCodeUtils;
import app.listeners.AppUtils;
import app.model.RecordItem;

/**
 * Data access for t_galnelio, one full RecordItem per row. readGalnelio, insert and update must cover
 * the same columns. A column added to only some of them is either never stored or never read back.
 */
public class GalnelioDao extends DatabaseHelper {
    public GalnelioDao(Context context) {
        super(context);
    }

    /**
     * Fills recordItem from the row the cursor currently points at, so callers must position the
     * cursor first, as findById and listAll do with moveToFirst and moveToNext.
     * getColumnIndexOrThrow throws IllegalArgumentException if any listed column is absent from
     * the result, so any query used with this method must select every one of these columns.
     */
    public final void readGalnelio(RecordItem recordItem, Cursor cursor) {
        recordItem.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        recordItem.bed = cursor.getString(cursor.getColumnIndexOrThrow("bed"));
        // eat is read through RecordCodeUtils.eatFromName and written through eatToName in insert and update,
        // so these calls go together.
        recordItem.eat = RecordCodeUtils.eatFromName(cursor.getString(cursor.getColumnIndexOrThrow("eat")));
        recordItem.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        recordItem.sex = cursor.getInt(cursor.getColumnIndexOrThrow("sex"));
        recordItem.zhusu = cursor.getString(cursor.getColumnIndexOrThrow("zhusu"));
        recordItem.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
        // Each is_ flag is read as an int and its companion text columns as strings; they are
        // stored independently, so nothing here keeps the text empty when the flag is off.
        recordItem.isGuomin = cursor.getInt(cursor.getColumnIndexOrThrow("is_guomin"));
        recordItem.guomin = cursor.getString(cursor.getColumnIndexOrThrow("guomin"));
        recordItem.guominMemo = cursor.getString(cursor.getColumnIndexOrThrow("guomin_memo"));
        recordItem.isChuanranbing = cursor.getInt(cursor.getColumnIndexOrThrow("is_chuanranbing"));
        recordItem.chuanranbing = cursor.getString(cursor.getColumnIndexOrThrow("chuanranbing"));
        recordItem.chuanranbingMemo = cursor.getString(cursor.getColumnIndexOrThrow("chuanranbing_memo"));
        recordItem.isWaishang = cursor.getInt(cursor.getColumnIndexOrThrow("is_waishang"));
        recordItem.waishang = cursor.getString(cursor.getColumnIndexOrThrow("waishang"));
        recordItem.isShoushu = cursor.getInt(cursor.getColumnIndexOrThrow("is_shoushu"));
        recordItem.shoushu = cursor.getString(cursor.getColumnIndexOrThrow("shoushu"));
        recordItem.shuxue = cursor.getInt(cursor.getColumnIndexOrThrow("shuxue"));
        recordItem.illness = cursor.getString(cursor.getColumnIndexOrThrow("illness"));
        recordItem.illnessMemo = cursor.getString(cursor.getColumnIndexOrThrow("illness_memo"));
        recordItem.bornPlace = cursor.getString(cursor.getColumnIndexOrThrow("born_place"));
        recordItem.isSmoke = cursor.getInt(cursor.getColumnIndexOrThrow("is_smoke"));
        // Smoking and drinking amounts are plain ints read straight from their columns, with no
        // conversion in either direction.
        recordItem.smokeCountPerDay = cursor.getInt(cursor.getColumnIndexOrThrow("smoke_count_per_day"));
        recordItem.smokeYear = cursor.getString(cursor.getColumnIndexOrThrow("smoke_year"));
        recordItem.isStopSmoke = cursor.getInt(cursor.getColumnIndexOrThrow("is_stop_smoke"));
        recordItem.isDrink = cursor.getInt(cursor.getColumnIndexOrThrow("is_drink"));
        recordItem.drinkPing = cursor.getInt(cursor.getColumnIndexOrThrow("drink_ping"));
        recordItem.drinkLiang = cursor.getInt(cursor.getColumnIndexOrThrow("drink_liang"));
        // marriage is read through marriageFromName and written through marriageToName, so these also go
        // together.
        recordItem.marriage = RecordCodeUtils.marriageFromName(cursor.getString(cursor.getColumnIndexOrThrow("marriage")));
        recordItem.menarcheAge = cursor.getInt(cursor.getColumnIndexOrThrow("menarche_age"));
        recordItem.marriageAge = cursor.getInt(cursor.getColumnIndexOrThrow("marriage_age"));
        recordItem.menopausalAge = cursor.getInt(cursor.getColumnIndexOrThrow("menopausal_age"));
        // spouse, father, mother and children are rebuilt from stored names with
        // HealthStatusUtils.fromName, mirroring the toName calls in insert and update.
        recordItem.spouse = HealthStatusUtils.fromName(cursor.getString(cursor.getColumnIndexOrThrow("spouse")));
        recordItem.father = HealthStatusUtils.fromName(cursor.getString(cursor.getColumnIndexOrThrow("father")));
        recordItem.mother = HealthStatusUtils.fromName(cursor.getString(cursor.getColumnIndexOrThrow("mother")));
        recordItem.children = HealthStatusUtils.fromName(cursor.getString(cursor.getColumnIndexOrThrow("children")));
        recordItem.needCheckItems = cursor.getString(cursor.getColumnIndexOrThrow("needcheckitems"));
        // create_datetime is kept as the string written by insert or update, and listAll sorts on
        // it.
        recordItem.createDatetime = cursor.getString(cursor.getColumnIndexOrThrow("create_datetime"));
    }

    /**
     * Deletes by row id only; an unknown id leaves the table unchanged.
     */
    public void delete(long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("t_galnelio", "id=?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public RecordItem findById(long id) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Starts as null and is created only when a row matches, so callers get null for an
        // unknown id rather than an empty record.
        RecordItem recordItem = null;
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE %s=?", "t_galnelio", "id"), new String[]{String.valueOf(id)});
        // Only the first row of the result is read.
        if (cursor.moveToFirst()) {
            recordItem = new RecordItem();
            // readGalnelio reads from the current cursor position, which moveToFirst has just set.
            readGalnelio(recordItem, cursor);
        }
        cursor.close();
        readableDatabase.close();
        return recordItem;
    }

    public List<RecordItem> listAll() {
        ArrayList<RecordItem> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // WHERE 1=1 matches every row. Rows come back ordered by create_datetime, largest value
        // first, and the list is empty when the table has no rows.
        Cursor cursor = readableDatabase.rawQuery(String.format("SELECT * FROM %s WHERE 1=1 ORDER BY %s DESC", "t_galnelio", "create_datetime"), null);
        if (cursor.moveToFirst()) {
            // Each pass creates a fresh RecordItem, so list entries never share state; moveToNext
            // ends the loop after the last row.
            do {
                RecordItem recordItem = new RecordItem();
                readGalnelio(recordItem, cursor);
                arrayList.add(recordItem);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database, and neither stays open after the list is
        // built, so the returned items hold only the values already read.
        cursor.close();
        readableDatabase.close();
        return arrayList;
    }

    public long insert(RecordItem recordItem) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // id is not put, so the database assigns the new row id, which is then copied back into
        // recordItem.
        contentValues.put("bed", recordItem.bed);
        contentValues.put("eat", RecordCodeUtils.eatToName(recordItem.eat));
        contentValues.put("name", recordItem.name);
        contentValues.put("sex", recordItem.sex);
        contentValues.put("zhusu", recordItem.zhusu);
        contentValues.put("memo", recordItem.memo);
        contentValues.put("is_guomin", recordItem.isGuomin);
        contentValues.put("guomin", recordItem.guomin);
        contentValues.put("guomin_memo", recordItem.guominMemo);
        contentValues.put("is_chuanranbing", recordItem.isChuanranbing);
        contentValues.put("chuanranbing", recordItem.chuanranbing);
        contentValues.put("chuanranbing_memo", recordItem.chuanranbingMemo);
        contentValues.put("is_waishang", recordItem.isWaishang);
        contentValues.put("waishang", recordItem.waishang);
        contentValues.put("is_shoushu", recordItem.isShoushu);
        contentValues.put("shoushu", recordItem.shoushu);
        contentValues.put("shuxue", recordItem.shuxue);
        contentValues.put("illness", recordItem.illness);
        contentValues.put("illness_memo", recordItem.illnessMemo);
        contentValues.put("born_place", recordItem.bornPlace);
        contentValues.put("is_smoke", recordItem.isSmoke);
        contentValues.put("smoke_count_per_day", recordItem.smokeCountPerDay);
        contentValues.put("smoke_year", recordItem.smokeYear);
        contentValues.put("is_stop_smoke", recordItem.isStopSmoke);
        contentValues.put("is_drink", recordItem.isDrink);
        contentValues.put("drink_ping", recordItem.drinkPing);
        contentValues.put("drink_liang", recordItem.drinkLiang);
        contentValues.put("marriage", RecordCodeUtils.marriageToName(recordItem.marriage));
        contentValues.put("menarche_age", recordItem.menarcheAge);
        contentValues.put("marriage_age", recordItem.marriageAge);
        contentValues.put("menopausal_age", recordItem.menopausalAge);
        contentValues.put("spouse", HealthStatusUtils.toName(recordItem.spouse));
        contentValues.put("father", HealthStatusUtils.toName(recordItem.father));
        contentValues.put("mother", HealthStatusUtils.toName(recordItem.mother));
        contentValues.put("children", HealthStatusUtils.toName(recordItem.children));
        contentValues.put("needcheckitems", recordItem.needCheckItems);
        // The creation time comes from AppUtils.getCurrentDateTime at insert, not from recordItem,
        // so any value the caller set in createDatetime is not stored.
        contentValues.put("create_datetime", AppUtils.getCurrentDateTime());
        // insert returns -1 if the row could not be written; that value also ends up in
        // recordItem.id.
        long rowId = writableDatabase.insert("t_galnelio", null, contentValues);
        recordItem.id = rowId;
        writableDatabase.close();
        return rowId;
    }

    /**
     * Rewrites every mapped column of the row whose id equals recordItem.id; when no row has that
     * id, nothing is written and no error is reported.
     */
    public void update(RecordItem recordItem) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The columns are the same as in insert, though sex comes after memo here; the order of
        // puts does not matter for ContentValues.
        contentValues.put("bed", recordItem.bed);
        contentValues.put("eat", RecordCodeUtils.eatToName(recordItem.eat));
        contentValues.put("name", recordItem.name);
        contentValues.put("zhusu", recordItem.zhusu);
        contentValues.put("memo", recordItem.memo);
        contentValues.put("sex", recordItem.sex);
        contentValues.put("is_guomin", recordItem.isGuomin);
        contentValues.put("guomin", recordItem.guomin);
        contentValues.put("guomin_memo", recordItem.guominMemo);
        contentValues.put("is_chuanranbing", recordItem.isChuanranbing);
        contentValues.put("chuanranbing", recordItem.chuanranbing);
        contentValues.put("chuanranbing_memo", recordItem.chuanranbingMemo);
        contentValues.put("is_waishang", recordItem.isWaishang);
        contentValues.put("waishang", recordItem.waishang);
        contentValues.put("is_shoushu", recordItem.isShoushu);
        contentValues.put("shoushu", recordItem.shoushu);
        contentValues.put("shuxue", recordItem.shuxue);
        contentValues.put("illness", recordItem.illness);
        contentValues.put("illness_memo", recordItem.illnessMemo);
        contentValues.put("born_place", recordItem.bornPlace);
        contentValues.put("is_smoke", recordItem.isSmoke);
        contentValues.put("smoke_count_per_day", recordItem.smokeCountPerDay);
        contentValues.put("smoke_year", recordItem.smokeYear);
        contentValues.put("is_stop_smoke", recordItem.isStopSmoke);
        contentValues.put("is_drink", recordItem.isDrink);
        contentValues.put("drink_ping", recordItem.drinkPing);
        contentValues.put("drink_liang", recordItem.drinkLiang);
        contentValues.put("marriage", RecordCodeUtils.marriageToName(recordItem.marriage));
        contentValues.put("menarche_age", recordItem.menarcheAge);
        contentValues.put("marriage_age", recordItem.marriageAge);
        contentValues.put("menopausal_age", recordItem.menopausalAge);
        contentValues.put("spouse", HealthStatusUtils.toName(recordItem.spouse));
        contentValues.put("father", HealthStatusUtils.toName(recordItem.father));
        contentValues.put("mother", HealthStatusUtils.toName(recordItem.mother));
        contentValues.put("children", HealthStatusUtils.toName(recordItem.children));
        contentValues.put("needcheckitems", recordItem.needCheckItems);
        // create_datetime is reset to the current time on every update, so after an edit the
        // record sorts in listAll as if it had just been created.
        contentValues.put("create_datetime", AppUtils.getCurrentDateTime());
        // recordItem.id selects the row and is not itself written, so the row keeps its id.
        writableDatabase.update("t_galnelio", contentValues, "id=?", new String[]{String.valueOf(recordItem.id)});
        writableDatabase.close();
    }
}
