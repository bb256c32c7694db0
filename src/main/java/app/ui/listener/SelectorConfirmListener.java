/*
 * Confirms the diagnosis name typed into the selector. It looks the name up by exact match in
 * t_zhenduan, bumps or creates that record's usage count, then hands the name back to the caller
 * with RESULT_OK and closes the selector.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ralrenor.doctortodo.zhenduan.ZhenduanSelectorActivity;

import app.patientlist.EditTextUtils;

import app.todo.store.DiagnosisNameDao;

import app.todo.model.DiagnosisName;

import app.listeners.AppUtils;

public class SelectorConfirmListener implements View.OnClickListener {
    public final ZhenduanSelectorActivity activity;
    public SelectorConfirmListener(ZhenduanSelectorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The same text serves as the lookup key, the stored name for a new record and the
        // returned extra.
        String text = EditTextUtils.getTrimmedText(activity.searchBox);
        DiagnosisNameDao dao = activity.dao;
        dao.getWritableDatabase();
        SQLiteDatabase db = dao.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "t_zhenduan", "name");
        // The name is bound as a query parameter, and only the first matching row is read.
        Cursor cursor = db.rawQuery(sql, new String[]{text});
        DiagnosisName diagnosis = null;
        if (cursor.moveToFirst()) {
            diagnosis = new DiagnosisName();
            dao.fillDiagnosis(diagnosis, cursor);
        }
        // The cursor and database are closed before dao.update or dao.insert runs.
        cursor.close();
        db.close();
        // Known diagnoses get their usage count bumped, new ones are stored with a count of one
        if (diagnosis != null) {
            // Example: a stored count of 4 is saved as 5.
            diagnosis.usedCounter += 1L;
            dao.update(diagnosis);
        } else {
            diagnosis = new DiagnosisName();
            diagnosis.name = text;
            diagnosis.usedCounter = 1L;
            dao.insert(diagnosis);
        }
        // The name goes back in the "name" extra of the selector's own launch intent.
        Intent intent = activity.getIntent();
        intent.putExtra("name", text);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        AppUtils.hideSoftInput(activity, activity.searchBox);
    }
}
