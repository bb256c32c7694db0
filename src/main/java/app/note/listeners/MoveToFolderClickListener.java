/*
 * Moves the item picked for moving into the folder now shown. The activity's type selects a folder
 * (1) or a note record (2), movedId names the item and parentId is the target folder. A folder is
 * moved by a direct update on t_note_folder and a record through noteDbHelper.moveToFolder. A
 * successful move shows a toast and finishes the activity, while a missing item or any other type
 * does nothing.
 */
package app.note.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import model.Folder;
import model.NoteRecord;
import app.listeners.AppUtils;

import com.ralrenor.doctortodo.note.FolderExploreActivity;

public class MoveToFolderClickListener implements View.OnClickListener {
  public final FolderExploreActivity activity;

  public MoveToFolderClickListener(FolderExploreActivity folderExploreActivity) {
    activity = folderExploreActivity;
  }

  @Override
  public void onClick(View view) {
    int type = activity.type;
    long movedId = activity.movedId;
    long parentId = activity.parentId;

    boolean result = false;
    // type 1: folder, type 2: note record
    if (type == 1) {
      Folder folder = activity.folderDao.findById(movedId);
      if (folder != null) {
        // The new parent and the modification time go in one update keyed by the folder id, and
        // the database is closed right after.
        SQLiteDatabase db = activity.folderDao.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("parent_id", Long.valueOf(parentId));
        values.put("last_modify_datetime", AppUtils.getCurrentDateTime());
        db.update("t_note_folder", values, "id=?", new String[]{String.valueOf(folder.id)});
        db.close();
        result = true;
      }
    } else if (type == 2) {

      NoteRecord record = activity.noteDbHelper.findById(movedId);
      if (record != null) {
        activity.noteDbHelper.moveToFolder(record.id, parentId);
        result = true;
      }
    }
    if (result) {
      Toast.makeText(activity, "移动成功", Toast.LENGTH_SHORT).show();
      activity.finish();
    }
  }
}
