/*
 * Saves a new name for a to-do group from the rename dialog. A blank trimmed name triggers a toast
 * and keeps the dialog open. Otherwise the in-memory group is renamed and redrawn at the position
 * indexOfNode reports. The change is then persisted through groupDb, and the dialog is closed.
 */
package app.patientlist;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.todo.model.TodoGroup;

public class RenameGroupSaveListener implements View.OnClickListener {
    public final EditText nameText;
    public final GroupFragment fragment;
    public final  TodoGroup group;
    public final  AlertDialog dialog;

    public RenameGroupSaveListener(GroupFragment fragment, EditText nameText, TodoGroup group, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameText = nameText;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = EditTextUtils.getTrimmedText(nameText);
        if (name == null || name.isEmpty()) {
            Toast.makeText(fragment.getActivity(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is set in memory before the redraw, so the row shows the new name.
        group.name = name;

        this.fragment.adapter.notifyItemChanged(this.fragment.indexOfNode(group));
        this.fragment.groupDb.update(group);

        dialog.dismiss();
    }
}
