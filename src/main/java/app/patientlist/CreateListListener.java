/*
 * Handles a click for a dialog with a name field by creating a ChildNode with groupId 0 through
 * the fragment's listDb. An empty name only shows a toast. On success the node is appended to the
 * fragment's root nodes, the visible rows are rebuilt, one inserted row is announced, the dialog
 * closes and openTodoList opens the node. A negative insert id logs, shows a failure toast and
 * keeps the dialog open.
 */
package app.patientlist;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.todo.model.ChildNode;

public class CreateListListener implements View.OnClickListener {
    public final GroupFragment fragment;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public CreateListListener(GroupFragment fragment, EditText nameInput, AlertDialog dialog) {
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

        ChildNode childNode = new ChildNode();
        childNode.name = name;
        childNode.type = 4;
        childNode.groupId = 0L;
        childNode.id = fragment.listDb.insert(childNode);
        // A negative id means the insert failed; nulling childNode selects the failure branch
        // below.
        if (childNode.id < 0L) {
            System.out.println("DB创建节点失败");
            childNode = null;
        } else {
            System.out.println("DB创建节点成功:id:" + childNode.id + ",idx:" + childNode.idx);
            fragment.rootNodes.add(childNode);
            fragment.flattenNodes(fragment.visibleNodes);
            // The lookup runs after the node is added and flattenNodes has rebuilt visibleNodes,
            // so it finds the new row's adapter position.
            int position = fragment.indexOfNode(childNode);
            fragment.adapter.notifyItemInserted(position);
        }

        if (childNode != null) {
            dialog.dismiss();
            fragment.openTodoList(childNode);
        } else {
            Toast.makeText(fragment.getActivity(), "创建列表失败", Toast.LENGTH_SHORT).show();
        }
    }
}
