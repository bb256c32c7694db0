/*
 * Handles a tap on a list card. In select mode it flips the item's checked flag, redraws that row
 * and tells the list activity the selection changed. Otherwise it loads the record by id and opens
 * GalnelioActivity for it, with request code 18.
 */
package app.galnelio;

import android.content.Intent;
import android.view.View;

import app.model.RecordItem;

import com.ralrenor.doctortodo.tool.galnelio.GalnelioActivity;
import com.ralrenor.doctortodo.tool.galnelio.GalnelioListActivity;

/* 卡片点击事件：进入详情页或选择模式 */
public class CardClickListener implements View.OnClickListener {
    public final GalnelioAdapter adapter;
    public final GalnelioAdapter.CardHolder holder;

    public CardClickListener(GalnelioAdapter adapter, GalnelioAdapter.CardHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 卡片点击事件：选择模式下切换选中状态，否则进入详情页
        int position = holder.getBindingAdapterPosition();
        RecordItem item = adapter.items.get(position);
        // The adapter's host has to be a GalnelioListActivity, or this cast throws.
        GalnelioListActivity activity = (GalnelioListActivity) adapter.host;
        if (item.selectMode) {
            // XOR with true toggles the flag. The row to redraw is found by the item's index in
            // the activity's list, not by the holder position.
            item.checked ^= true;
            activity.adapter.notifyItemChanged(activity.items.indexOf(item));
            activity.onSelectionChanged();
            activity.refreshSelectionMenu();
        } else {
            RecordItem record = activity.recordDao.findById(item.id);
            Intent intent = new Intent(activity, GalnelioActivity.class);
            intent.putExtra("create_mode", false);
            intent.putExtra("id", record.id);
            activity.startActivityForResult(intent, 18, null);
        }
    }

}
