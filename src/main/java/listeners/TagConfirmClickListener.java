package listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.listeners.AppUtils;
import app.model.Tag;
import app.todo.store.TagDao;

import com.ralrenor.doctortodo.tag.TagSelectorActivity;

/**
 * The OK button of the tag picker: the typed name becomes a t_tag row (a known name has its
 * used counter raised, a new one starts at 1), and its id goes back as "tag_id".
 */
public class TagConfirmClickListener implements View.OnClickListener {
    public final TagSelectorActivity activity;

    public TagConfirmClickListener(TagSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.editBox.getText().toString().trim();
        TagDao dao = activity.tagDbHelper;
        SQLiteDatabase db = dao.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s=?", "t_tag", "name"), new String[]{name});
        Tag tag = null;
        if (cursor.moveToFirst()) {
            tag = new Tag();
            dao.readTag(tag, cursor);
        }
        cursor.close();
        db.close();
        if (tag != null) {
            tag.usedCounter += 1L;
            dao.update(tag);
        } else {
            tag = new Tag();
            tag.name = name;
            tag.usedCounter = 1L;
            dao.insert(tag);
        }
        Intent intent = activity.getIntent();
        intent.putExtra("tag_id", tag.id);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        AppUtils.hideSoftInput(activity, activity.editBox);
    }
}
