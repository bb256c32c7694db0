/*
 * Toggles a to-do group's collapsed flag when its header is clicked and writes the new value to
 * the group's t_todo_group row. It then rebuilds the fragment's visible node list and redraws the
 * whole adapter, since collapsing changes how many rows follow the header.
 */
package app.patientlist;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.todo.model.TodoGroup;

import java.util.Objects;

public class GroupCollapseListener implements View.OnClickListener {
    public final GroupFragment.GroupHolder holder;
    public final TodoGroup group;

    public GroupCollapseListener(GroupFragment.GroupHolder holder, TodoGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        GroupFragment fragment = (GroupFragment) holder.adapter.listener;
        Objects.requireNonNull(fragment);
        // Only 0 becomes 1; any other value, including an unexpected 2, is reset to 0.
        if (group.collapsed == 0) {
            group.collapsed = 1;
        } else {
            group.collapsed = 0;
        }
        SQLiteDatabase writableDatabase = fragment.groupDb.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("collapsed", Integer.valueOf(group.collapsed));
        writableDatabase.update("t_todo_group", values, "id=?", new String[]{String.valueOf(group.id)});
        writableDatabase.close();
        fragment.flattenNodes(fragment.visibleNodes);
        fragment.adapter.notifyDataSetChanged();
    }
}
