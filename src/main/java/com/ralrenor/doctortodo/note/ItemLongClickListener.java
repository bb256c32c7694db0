/*
 * Remembers which recycle-bin row was long-pressed by writing its adapter position into the shared
 * adapter's selectedPosition, where onContextItemSelected reads it.
 */
package com.ralrenor.doctortodo.note;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final NoteRecycleBinActivity.ItemViewHolder holder;

    @Override
    public boolean onLongClick(View v) {
        // The position is read at press time, so it stays correct after rows move. It is -1 if the
        // holder is not bound, and the menu's bounds check rejects that.
        this.holder.adapter.selectedPosition = this.holder.getAbsoluteAdapterPosition();
        System.out.println("CurrentPosition:" + this.holder.adapter.selectedPosition);
        // Returning false leaves the long press unconsumed, so the view can still open the context
        // menu registered on the list.
        return false;
    }

    public ItemLongClickListener(NoteRecycleBinActivity.ItemViewHolder holder) {
        this.holder = holder;
    }
}
