/*
 * Runs when a bulk delete is confirmed. It deletes each collected id one by one, reloads all
 * records, and hands the new list to both the activity and the adapter. It then leaves management
 * mode by hiding the select-all and delete items and retitling the given menu item.
 */
package app.galnelio;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioListActivity;

import java.util.List;

public final class MultiDeleteListener implements DialogInterface.OnClickListener {
    public final GalnelioListActivity.DeleteSelectedHandler owner;
    /**
     * The ids of the records to delete.
     */
    public final List<Long> ids;
    public final MenuItem menuItem;
    
    public MultiDeleteListener(GalnelioListActivity.DeleteSelectedHandler owner, List<Long> ids, MenuItem menuItem) {
        this.owner = owner;
        this.ids = ids;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GalnelioListActivity activity = owner.getActivity();

        // 逐条删除选中的记录，然后刷新列表
        for (int i = 0; i < ids.size(); i++) {
            activity.recordDao.delete(ids.get(i));
        }
        activity.items = activity.recordDao.listAll();
        // Both must hold the same list, because the adapter reads it for every row.
        activity.adapter.items = activity.items;
        activity.adapter.notifyDataSetChanged();
        activity.selectAllMenuItem.setVisible(false);
        activity.deleteMenuItem.setVisible(false);
        menuItem.setTitle("管理");
    }
}
