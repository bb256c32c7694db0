/*
 * Opens the popup menu of a to-do group row and wires three of its items: managing lists through
 * the add/remove dialog in mode 2, renaming through a dialog saved by RenameGroupSaveListener, and
 * a cancel item. The cancel item either deletes the group or ungroups its type-4 children. Its
 * icon and title are chosen when the menu opens by scanning the group's children, and its click
 * handler later branches on that title. Both cancel paths end with one index save and one list
 * reload.
 */
package app.patientlist;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.listeners.AppUtils;
import app.todo.model.ChildNode;
import app.todo.model.TodoGroup;
import app.todo.model.TodoNode;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupMenuClickListener implements View.OnClickListener {
    public final GroupFragment.GroupHolder holder;
    public final TodoGroup group;

    public GroupMenuClickListener(GroupFragment.GroupHolder holder, TodoGroup g) {
        this.holder = holder;
        group = g;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(holder.fragment.getActivity(), holder.moreButton);
        popupMenu.inflate(R.menu.group_option_menu);
        AppUtils.setMenuIconsVisible(popupMenu.getMenu(), true);

        MenuItem miAddRemoveList = popupMenu.getMenu().findItem(R.id.addremove_list);
        MenuItem miRenameGroup = popupMenu.getMenu().findItem(R.id.rename_group);
        MenuItem miCancelGroup = popupMenu.getMenu().findItem(R.id.cancel_group);
        GroupFragment fragment = holder.fragment;
        Objects.requireNonNull(fragment);
        // a group that still holds child lists is ungrouped instead of deleted
        boolean isGrouped = false;
        for (int i = 0; i < group.children.size(); i++) {
            if (group.children.get(i).type == 4) {
                isGrouped = true;
                break;
            }
        }
        // The title chosen here is also the switch read by the cancel handler below, which tests
        // for the 删除 prefix, so the two must stay in step.
        miCancelGroup.setIcon(isGrouped ? R.drawable.ungroup : R.drawable.del_black);
        miCancelGroup.setTitle(isGrouped ? "取消分组列表" : "删除组");

        miAddRemoveList.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                // Mode 2 here; PlaceholderClickListener opens the same dialog with mode 1.
                holder.fragment.showAddRemoveDialog(group, holder.fragment, 2);
                // Returning false leaves the click unconsumed, so the menu's default handling
                // still runs.
                return false;
            }
        });
        miRenameGroup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                GroupFragment fragment = holder.fragment;
                // A new dialog is built for each rename, and both the cancel and save listeners
                // receive this instance so they can dismiss it.
                AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
                View view = View.inflate(fragment.getActivity(), R.layout.layout_alert_todo_create_group, null);
                ((TextView) view.findViewById(R.id.title)).setText("重命名组");
                EditText nameText = view.findViewById(R.id.edittext);
                nameText.setText(group.name);
                // The field is prefilled with the current name, and the soft keyboard is requested
                // for it after an 800 ms delay.
                AppUtils.showSoftInputDelayed(nameText, 800);
                view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(fragment, dialog));
                Button saveButton = view.findViewById(R.id.btn_save);
                saveButton.setText("保存2");
                saveButton.setOnClickListener(new RenameGroupSaveListener(fragment, nameText, group, dialog));
                dialog.setView(view);
                // Taps outside the dialog do not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return false;
            }
        });
        miCancelGroup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                // Deletion branch: the database row is deleted only when removeRootNode reports
                // that the group was taken out of the tree.
                if (item.getTitle().toString().startsWith("删除")) {
                    if (holder.fragment.removeRootNode(group)) {
                        holder.fragment.groupDb.delete(group.id);
                    }
                } else {
                    List<TodoNode> childNodes = new ArrayList<>();
                    // Walks the children backwards and inserts each detached list at the front of
                    // childNodes, so childNodes keeps the group's order. For example, children
                    // [A(4), B(1), C(4)] detach C then A, giving [A, C]. Going backwards keeps the
                    // remaining indexes valid if detachFromGroup shortens group.children.
                    for (int i = group.children.size() - 1; i >= 0; i--) {
                        TodoNode child = group.children.get(i);
                        if (child.type == 4) {
                            ChildNode childNode = (ChildNode)child;
                            holder.fragment.detachFromGroup(childNode);
                            childNodes.add(0, childNode);
                        }
                    }
                    for (int i = 0; i < childNodes.size(); i++) {
                        // Each detached list is re-added at the root with no parent and position
                        // -1, in the group's original order.
                        holder.fragment.addNode(null, -1, childNodes.get(i));
                    }
                    if (holder.fragment.removeRootNode(group)) {
                        holder.fragment.groupDb.delete(group.id);
                    }
                }
                // One refresh after all moves and removals. Positions are saved first, or the
                // reload would re-sort the moved lists by their old in-group idx.
                holder.fragment.saveIndexes();
                holder.fragment.refreshList();
                return false;
            }
        });
        popupMenu.show();
    }
}
