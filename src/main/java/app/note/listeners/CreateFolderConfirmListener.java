/*
 * Handles the save button of the folder dialog. It inserts a Folder named by the trimmed text
 * under the activity's current parentId through folderDao, and on success it dismisses the dialog
 * and reloads the folder list. A null or empty name, or a failed insert, shows a toast and leaves
 * the dialog open.
 */
package app.note.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import model.Folder;
import app.patientlist.EditTextUtils;

import com.ralrenor.doctortodo.note.FolderExploreActivity;

public class CreateFolderConfirmListener implements View.OnClickListener {
  public final FolderExploreActivity activity;
  public final EditText text;
  public final AlertDialog dialog;

  public CreateFolderConfirmListener(FolderExploreActivity activity, EditText folderNameEdt, AlertDialog dialog) {
    this.activity = activity;
    text = folderNameEdt;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    String folderName = EditTextUtils.getTrimmedText(text);
    if (folderName == null || folderName.isEmpty()) {
      Toast.makeText(activity, "名称不能为空", Toast.LENGTH_SHORT).show();
      return;
    }

    Folder folder = new Folder();
    folder.name = folderName;
    folder.parentId = activity.parentId;

    long id = activity.folderDao.insert(folder);
    folder.id = id;

    // An id of zero or below counts as failure, though it is still stored on the folder.
    if (id > 0) {
      dialog.dismiss();
      activity.loadFolders();
    } else {
      Toast.makeText(activity, "创建文件夹失败", Toast.LENGTH_SHORT).show();
    }
  }
}
