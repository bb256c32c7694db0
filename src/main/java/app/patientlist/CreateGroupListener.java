package app.patientlist;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.todo.model.TodoGroup;

public class CreateGroupListener implements View.OnClickListener {
    public final GroupFragment fragment;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public CreateGroupListener(GroupFragment fragment, EditText nameInput, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = EditTextUtils.getTrimmedText(nameInput);
        if (name == null || name.isEmpty()) {
            Toast.makeText(fragment.getActivity(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        TodoGroup newGroup = new TodoGroup();
        newGroup.name = name;
        newGroup.type = 2;
        newGroup.collapsed = 0;
        newGroup.id = fragment.groupDb.insert(newGroup);
        // A negative id from insert counts as failure, and clearing newGroup routes to the failure
        // toast below.
        if (newGroup.id < 0L) {
            newGroup = null;
        } else {
            fragment.rootNodes.add(newGroup);
            fragment.ensurePlaceholders(false);
            fragment.flattenNodes(fragment.visibleNodes);
            // rootNodes must hold the group and flattenNodes must have run before this lookup, or
            // the position would miss the new row; collapsed is 0 here, so two rows are announced.
            int position = fragment.indexOfNode(newGroup);
            // 展开的组多插入一行
            fragment.adapter.notifyItemRangeInserted(position, newGroup.collapsed != 0 ? 1 : 2);
        }

        if (newGroup != null) {
            dialog.dismiss();
            fragment.showAddRemoveDialog(newGroup, fragment, 3);
        } else {
            Toast.makeText(fragment.getActivity(), "创建组失败", Toast.LENGTH_SHORT).show();
        }
    }
}
