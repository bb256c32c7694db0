/*
 * Handles the save button of a create-folder dialog. The typed name is trimmed, and a blank one
 * gets a toast while the dialog stays open. Otherwise a new Folder is inserted under the
 * fragment's current parentId. The dialog is dismissed and the fragment refreshed only when the
 * insert returns a positive id.
 */
package app.patientlist;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import model.Folder;

public class CreateFolderListener implements View.OnClickListener {
    public final NoteFolderFragment presenter;
    public final EditText nameText;
    public final AlertDialog dialog;

    public CreateFolderListener(NoteFolderFragment presenter, EditText nameText, AlertDialog dialog) {
        this.presenter = presenter;
        this.nameText = nameText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = EditTextUtils.getTrimmedText(nameText);
        if (name == null || name.isEmpty()) {
            Toast.makeText(presenter.getActivity(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Folder folder = new Folder();
        folder.name = name;
        folder.parentId = presenter.parentId;
        folder.id = presenter.folderDao.insert(folder);
        // A positive id counts as success; zero or a negative value such as -1 shows the failure
        // toast and keeps the dialog open for another try.
        if (folder.id > 0) {
            dialog.dismiss();
            presenter.refresh();
        } else {
            Toast.makeText(presenter.getActivity(), "创建文件夹失败", Toast.LENGTH_SHORT).show();
        }
    }
}
