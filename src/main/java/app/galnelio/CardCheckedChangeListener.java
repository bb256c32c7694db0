/*
 * Keeps a list row's checkbox and its RecordItem in step: when the checkbox flips, the item at the
 * holder's current position takes the new checked value, and then the adapter's host is told so it
 * can recount the selection and redraw its menu.
 */
package app.galnelio;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordItem;

public class CardCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final GalnelioAdapter adapter;
    public final GalnelioAdapter.CardHolder holder;

    public CardCheckedChangeListener(GalnelioAdapter adapter, GalnelioAdapter.CardHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        // 多选状态变化事件：更新item选中状态
        int position = holder.getBindingAdapterPosition();
        // A row being removed or rebound has no position, and no item to update.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecordItem item = adapter.items.get(position);
        item.checked = checked;
        // The host is told only after the item has changed, so it reads the new state.
        adapter.host.onSelectionChanged();
        adapter.host.refreshSelectionMenu();
    }
}
