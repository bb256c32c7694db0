/*
 * With mode 0 the target is a NoteActivity and the click sets heading level 4. Otherwise the
 * target is a ZhuSuSelectorActivity and the click saves the typed complaint text. The trimmed text
 * is looked up by name in t_zhusu: a match gets its usedCounter incremented, and no match inserts
 * a new row with a count of 1. The text is then returned as the zhusu extra with RESULT_OK, the
 * activity finishes, and the keyboard is hidden.
 */
package app.note.listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;
import app.todo.model.Complaint;
import app.todo.store.ComplaintDao;

import com.ralrenor.doctortodo.note.NoteActivity;
import com.ralrenor.doctortodo.zhusu.ZhuSuSelectorActivity;

public final class HeadingOrZhuSuSaveClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;

    public HeadingOrZhuSuSaveClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        if( mode == 0) {
            NoteActivity instance = (NoteActivity) target;
            instance.editor.setHeading(4);
        } else {
            ZhuSuSelectorActivity instance = (ZhuSuSelectorActivity) target;
            // The text is trimmed, so " cough " and "cough" match the same row.
            String zhusu = instance.zhusuEdit.getText().toString().trim();
            Complaint complaint = null;
            ComplaintDao complaintDao = instance.complaintDao;
            complaintDao.getWritableDatabase();
            SQLiteDatabase db = complaintDao.getReadableDatabase();
            // The name is bound as a query parameter, not spliced into the SQL, and only the first
            // matching row is read.
            Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s=?", "t_zhusu", "name"), new String[]{zhusu});
            if (cursor.moveToFirst()) {
                complaint = new Complaint();
                complaintDao.fillComplaint(complaint, cursor);
            }
            cursor.close();
            db.close();
            if( complaint != null) {
                // For example, a complaint used 4 times becomes 5 and is written back with update.
                complaint.usedCounter++;
                complaintDao.update(complaint);
            } else {
                complaint = new Complaint();
                complaint.name = zhusu;
                complaint.usedCounter = 1L;
                complaintDao.insert(complaint);
            }

            Intent intent = instance.getIntent();
            intent.putExtra("zhusu", zhusu); // 返回的属性值
            instance.setResult(Activity.RESULT_OK, intent);
            instance.finish();
            AppUtils.hideSoftInput(instance, instance.zhusuEdit);
        }
    }
}
