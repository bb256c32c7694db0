/*
 * Handles the per-item popup menu on the yb-type settings screen, where only the delete item acts.
 * Before deleting, it uses the activity's ybTypeDao helper to count t_patient rows whose ybtype
 * column equals the item's id. With no references it deletes the item and refreshes the list;
 * otherwise it shows a toast and keeps the item.
 */
package app.setting.listener;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.mainmenu.setting.SettingYbTypeActivity;
import app.todo.model.ColorType;

/**
 * 点击菜单事件监听
 */
public class YbTypeMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final SettingYbTypeActivity activity;
    public final ColorType item;

    public YbTypeMenuListener(SettingYbTypeActivity activity, ColorType item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.ybtype_delete) {
            final SQLiteOpenHelper helper = this.activity.ybTypeDao;
            final int itemId = this.item.id;
            final SQLiteDatabase db = helper.getReadableDatabase();
            // The id goes in as a bound argument and the table and column names are fixed, so the
            // query returns only the count of patients referencing this item.
            final Cursor cursor = db.rawQuery(String.format("SELECT COUNT(1) FROM %s WHERE %s=?", "t_patient", "ybtype"),
                    new String[]{String.valueOf(itemId)});
            int count = 0;
            // An empty cursor leaves count at 0, which permits deletion.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            // The cursor and database are closed before delete runs through the same helper.
            db.close();

            if (count <= 0) {
                this.activity.ybTypeDao.delete(this.item.id);
                this.activity.refreshList();
            } else {
                Toast.makeText(this.activity, "此项已被引用不能删除", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false reports the click as unhandled for every item, including delete.
        return false;
    }
}
